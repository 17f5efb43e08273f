/*
 * Exercises custom titan skills against a live TestHost server: each test spawns or builds titans
 * far from the origin, drives time and commands through TestHost.type, and asserts on the ability
 * helpers' return values, cooldowns and entity state. snapshot and restore bracket every test and
 * share the tags, before and floors fields: tags and the entity set are recorded first, and
 * afterwards the player is dismounted, moved back to 0, 64, 0 facing straight ahead, new entities
 * are removed, the tag set is reset and any laid floor is refilled with class_2246.field_10124.
 * Several tests use small private entity subclasses at the end that implement the mixin interfaces
 * themselves, so the abilities can read and write that state directly.
 */
package calnonor.aot.skill;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.*;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.founders.*;
import calnonor.aot.hitbox.*;
import calnonor.aot.mixin.CalnoNorBeastPowerMixin;
import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.settings.BeastRockStamina241;
import calnonor.aot.variant.*;
import daot.*;
import daot.network.ModNetworking;
import java.util.*;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Custom titan skills that CustomTitanTest does not reach. Mixin-given duck interfaces are stood in for at the end. */
class CustomTitanSkillsTest {
    /**
     * The player's tags as they were before the test; restore makes the live set equal to this
     * copy again.
     */
    private Set<String> tags;
    /**
     * Every entity in the world before the test; anything absent from this set is removed in
     * restore.
     */
    private Set<class_1297> before;
    /**
     * Each entry is {x, z, radius} for a floor laid by floor(x, z, r), kept so restore can clear
     * the same squares.
     */
    private final List<int[]> floors = new ArrayList<>();

    @BeforeEach
    void snapshot() {
        tags = new HashSet<>(p().method_5752());
        before = new HashSet<>(world().entities());
    }

    @AfterEach
    void restore() {
        p().method_5848();
        p().method_5814(0, 64, 0);
        p().method_36456(0);
        p().method_36457(0);
        // Iterates a copy, so removing entities does not change the collection being walked.
        for (class_1297 e : List.copyOf(world().entities())) if (!before.contains(e)) e.method_31472();
        // retainAll drops tags the test added and addAll puts back ones it removed, such as the
        // calnonor_family tags the founder test strips.
        p().method_5752().retainAll(tags);
        p().method_5752().addAll(tags);
        floors.forEach(f -> floor(f, class_2246.field_10124));
        TestHost.type("tick");
    }

    private static class_3222 p() { return TestHost.get().player(); }
    private static class_3218 world() { return TestHost.get().server().method_30002(); }

    /**
     * The reply must contain ": entity " and end with the new id; the text after the last "entity
     * " is parsed and looked up with method_8469, so a reply of "...: entity 42" yields entity 42.
     */
    private static class_1297 spawn(String type, double x, double z) {
        String out = TestHost.type("spawn " + type + " " + x + " 64 " + z);
        assertTrue(out.contains(": entity "), out);
        return world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
    }

    /** The host world is air unless set: an obsidian floor at y 63, taken away after the test. */
    private void floor(int x, int z, int r) {
        // Recorded before any block is set, so restore clears the square even if the test fails
        // partway.
        floors.add(new int[] {x, z, r});
        floor(floors.get(floors.size() - 1), class_2246.field_10540);
    }

    private static void floor(int[] f, class_2248 block) {
        // Covers a (2r+1)-wide square at y 63: floor(1200, 1200, 32) sets x and z 1168..1232, 65
        // by 65 blocks.
        for (int x = f[0] - f[2]; x <= f[0] + f[2]; x++)
            for (int z = f[1] - f[2]; z <= f[1] + f[2]; z++) world().method_8652(new class_2338(x, 63, z), block.method_9564(), 3);
    }

    /**
     * Sets yaw to atan2(-dx, dz) and pitch to minus the elevation angle from the point
     * method_33571 gives; a target straight ahead on +z gives yaw 0, and one above gives a
     * negative pitch.
     */
    private static void lookAt(class_243 target) {
        class_243 d = target.method_1020(p().method_33571());
        p().method_36456((float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350)));
        p().method_36457((float) -Math.toDegrees(Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350))));
    }

    /** The Osseous bone skills, through OsseousBoneLanceAbility.dispatch: CustomTitanAbilities routes no osseous.* skill. */
    @Test
    void osseousBoneSkillsNeedAnAbleRiderAndCoolDown() {
        floor(1200, 1200, 32);
        OsseousTitanEntity titan = (OsseousTitanEntity) spawn("re-legal-aot:osseous", 1200, 1200);
        titan.method_36456(0);
        class_1309 victim = (class_1309) spawn("dannys-aot:titan", 1200, 1210);
        String field = OsseousBoneSpikeAbility.SPIKE_FIELD, giant = OsseousBoneSpikeAbility.GIANT_SPIKE;
        // Refused while the player is not riding the titan.
        assertFalse(OsseousBoneLanceAbility.dispatch(titan, p(), field));
        p().method_5873(titan, true);
        // An unknown skill id is refused even for the rider.
        assertFalse(OsseousBoneLanceAbility.dispatch(titan, p(), "osseous.unknown"));
        assertTrue(OsseousBoneLanceAbility.dispatch(titan, p(), field));
        // The spike field spreads at least 80 WarhammerSpikeEntity within 40 blocks of the titan's
        // box.
        assertTrue(world().method_8390(WarhammerSpikeEntity.class, titan.method_5829().method_1014(40), e -> true).size() >= 80);
        // A successful cast starts a 240-tick cooldown, so the immediate recast below fails.
        assertEquals(240, CalnoNorSkillCooldowns.remainingTicks(titan, "osseous", field));
        assertFalse(OsseousBoneLanceAbility.dispatch(titan, p(), field));
        float stamina = titan.getStamina();
        // Zero stamina refuses the giant spike; the old value is put back before the next check.
        titan.setStamina(0);
        assertFalse(OsseousBoneLanceAbility.dispatch(titan, p(), giant));
        titan.setStamina(stamina);
        // While incapacitated the giant spike is refused as well; after 101 ticks it goes through.
        titan.incapacitate();
        assertFalse(OsseousBoneLanceAbility.dispatch(titan, p(), giant));
        TestHost.type("tick 101");
        float health = victim.method_6032();
        assertTrue(OsseousBoneLanceAbility.dispatch(titan, p(), giant));
        // The giant spike takes 35% of the value method_6063 returns: a victim at 100 of 100 drops
        // to 65.
        assertEquals(health - victim.method_6063() * 0.35F, victim.method_6032(), 0.01F);
        // The giant spike keeps its own 600-tick cooldown, read from
        // getBoneGiantSpikeCooldownTicks.
        assertEquals(600, titan.getBoneGiantSpikeCooldownTicks());
    }

    @Test
    void mindControlPossessesTheTitanOnTheLookRayThenGivesItBack() {
        OriginalTitanEntity original = (OriginalTitanEntity) spawn("re-legal-aot:original_titan", 1400, 1400);
        original.setShifterUUID(p().method_5667());
        p().method_5873(original, true);
        // Looking at empty space 30 blocks ahead finds no titan, so the player stays on the
        // original.
        lookAt(new class_243(1400, 70, 1430));
        OriginalMindControlAbility.activate(p(), original);
        assertSame(original, p().method_5854(), "no target");
        // Spawned 20 blocks along +z and then looked at, so it lies on the look ray.
        ArmoredTitanEntity target = (ArmoredTitanEntity) spawn("dannys-aot:armored_titan", 1400, 1420);
        lookAt(target.method_5829().method_1005());
        OriginalMindControlAbility.activate(p(), original);
        assertSame(target, p().method_5854());
        // Both sides are marked: the target as the controlled body, the original as the anchor the
        // player returns to.
        assertTrue(OriginalMindControlAbility.isControlledBody(target) && OriginalMindControlAbility.isAnchored(original));
        assertEquals(p().method_5667(), target.getShifterUUID());
        // Possession hands the player's UUID to the target and starts an 1800-tick cooldown on the
        // original.
        assertEquals(1800, CalnoNorSkillCooldowns.remainingTicks(original, "original", CalnoNorSkillCatalog.ORIGINAL_MIND_CONTROL));
        // After 201 ticks control has ended: the player rides the original again, both flags are
        // cleared and the target has no shifter UUID.
        TestHost.type("tick 201");
        assertSame(original, p().method_5854());
        assertFalse(OriginalMindControlAbility.isControlledBody(target) || OriginalMindControlAbility.isAnchored(original));
        assertNull(target.getShifterUUID());
        // The 1800-tick cooldown is still running, so activation leaves the player where they are.
        OriginalMindControlAbility.activate(p(), original);
        assertSame(original, p().method_5854(), "on cooldown");
        OriginalMindControlAbility.shutdown(TestHost.get().server());
    }

    /** The metal nape's damage (MetalNapeDamage261.handle, from WarhammerMetalNape252Mixin). */
    @Test
    void metalNapeLosesAShareOfHealthPerSpacedHitAndFallsAtOne() {
        WarhammerTitanEntity titan = (WarhammerTitanEntity) spawn("dannys-aot:warhammer_titan", 1600, 1600);
        TestHost.type("tick 40");
        WarhammerTitanNapeEntity nape = titan.getNapeEntity();
        class_1282 hit = p().method_48923().method_48802(p());
        // Without the metal tag on the titan, handle returns false.
        assertFalse(MetalNapeDamage261.handle(nape, hit, 5));
        titan.method_5780("calnonor_warhammer_metal_salsicha_titan");
        int hits = ModConfig.get().warhammerTitanNapeHits;
        float max = titan.method_6063();
        // All three calls return true but together remove one share of max / hits: with 10 hits
        // and 400 max health, health ends at 360.
        assertTrue(MetalNapeDamage261.handle(nape, hit, 5));
        assertTrue(MetalNapeDamage261.handle(nape, hit, 5));
        TestHost.type("tick 6");
        assertTrue(MetalNapeDamage261.handle(nape, titan.method_48923().method_48812(titan), 5));
        assertEquals(max - max / hits, titan.method_6032(), 0.01F);
        // Another hits spaced calls would exceed the remaining health, yet health stops at 1 and
        // the titan becomes incapacitated.
        for (int i = 0; i < hits; i++) {
            TestHost.type("tick 6");
            MetalNapeDamage261.handle(nape, hit, 5);
        }
        assertEquals(1.0F, titan.method_6032(), 0.01F);
        assertTrue(titan.isIncapacitated());
    }

    /** The gate of the WarhammerMetal{Eye249,Nape249,Nape252,NapeLifecycle254} mixins. */
    @Test
    void metalHitboxesFollowTheMetalVariantNotTheSpear() {
        VariantWarhammer titan = new VariantWarhammer(world());
        // isMetal is false for null and for variant 0, the default of a fresh VariantWarhammer.
        assertFalse(MetalHitbox249.isMetal(titan) || MetalHitbox249.isMetal(null));
        titan.variant = 1;
        // Variant 1 is not metal; only variant 2 is.
        assertFalse(MetalHitbox249.isMetal(titan));
        titan.variant = 2;
        assertTrue(MetalHitbox249.isMetal(titan));
    }

    /** The tag is what AttackCrystalCocoonConnectionMixin reads to drop slot and move packets. */
    @Test
    void crystalCocoonSealsTheRiderAndReleasesAfterItsDuration() {
        AttackTitanEntity titan = (AttackTitanEntity) spawn("dannys-aot:attack_titan", 1800, 1800);
        titan.setShifterUUID(p().method_5667());
        // Refused while the player is not riding the titan.
        assertFalse(AttackCrystalCocoonAbility.activate(p(), titan));
        p().method_5873(titan, true);
        assertTrue(AttackCrystalCocoonAbility.activate(p(), titan));
        // While sealed, the cocoon tag is on the player and blockTransformationIfNeeded reports
        // that it blocks.
        assertTrue(AttackCrystalCocoonAbility.hasActiveCocoonTag(p()) && AttackCrystalCocoonAbility.blockTransformationIfNeeded(p()));
        // A second activation while a cocoon is active fails.
        assertFalse(AttackCrystalCocoonAbility.activate(p(), titan));
        // Exactly one cocoon carrying this player's UUID is spawned near the titan.
        List<AttackCrystalCocoonEntity> cocoons = world().method_8390(AttackCrystalCocoonEntity.class,
                titan.method_5829().method_1014(32), c -> p().method_5667().equals(c.getPlayerUUID()));
        assertEquals(1, cocoons.size());
        TestHost.type("tick 5");
        assertTrue(AttackCrystalCocoonAbility.remainingTicks(titan) > 0);
        // After the full duration the tag is gone from the player and the cocoon reports
        // method_31481 true.
        TestHost.type("tick " + AttackCrystalCocoonEntity.durationTicks());
        assertFalse(AttackCrystalCocoonAbility.hasActiveCocoonTag(p()));
        assertTrue(cocoons.get(0).method_31481());
    }

    @Test
    void fourArmsSlamDropsTheFistWhileLegIkKeepsTheHeelDown() {
        // The impact time of the slam, used as the time argument for the pose calls below.
        double impact = FourArmsSkills.impactTick(1, 0);
        int arm = FourArmsPose.bone("arm_r");
        // The arm's motion is all zeros with first argument 0 at impact, and with argument 1 at
        // time 0, so offsets only appear once the slam runs.
        assertTrue(Arrays.stream(FourArmsPose.motion(0, arm, impact, 0)).allMatch(v -> v == 0));
        assertTrue(Arrays.stream(FourArmsPose.motion(1, arm, 0, 0)).allMatch(v -> v == 0));
        // At impact the fist sits more than 0.5 below its rest height.
        assertTrue(FourArmsPose.fist(1, 0, impact, 0).field_1351 < FourArmsPose.fist(0, 0, 0, 0).field_1351 - 0.5);
        double[] main = FourArmsPose.motion(1, 0, impact, 0);
        assertTrue(main[4] < 0, "the body drops");
        // The right heel stays within 0.15 of its rest height while the body drops.
        assertEquals(FourArmsPose.anchor(0, "heel_r", 0, 0).field_1351, FourArmsPose.anchor(1, "heel_r", impact, 0).field_1351, 0.15);
        // Writing into a returned array must not change what the next call returns.
        FourArmsPose.motion(1, 0, impact, 0)[4] = 999;
        assertEquals(main[4], FourArmsPose.motion(1, 0, impact, 0)[4], "the cache hands out copies");
    }

    @Test
    void founderCombatNeedsTheSelectedPilotAndCapsTargets() {
        // Leaves braus as the player's only family tag.
        p().method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        p().method_5780("calnonor_family:braus");
        int level = CalnoNorPlayerProgression.getLevel(p());
        // Level 30 for the test; the old level is restored in finally.
        CalnoNorPlayerProgression.setLevelForAdmin(p(), 30);
        CalnoNorTitanSelection.setSelected(p(), "founding_uri");
        FounderProgress.grant(p(), "founding_uri");
        // Radius 64 around 2020, 2030 covers x 1956..2084 and z 1966..2094, under the player at
        // 2000, 2000 and every titan spawned below.
        floor(2020, 2030, 64);
        try {
            p().method_5814(2000, 64, 2000);
            p().method_36457(45);
            // Transformation starts with an empty callback; after 45 ticks the founder is the
            // player's vehicle, and the loop waits up to 40 × 5 = 200 more ticks for
            // isTransforming to end.
            assertTrue(FounderTransformation.handle(p(), p().method_51469(), () -> {}));
            TestHost.type("tick 45");
            FounderEntity founder = (FounderEntity) p().method_5854();
            for (int i = 0; i < 40 && founder.isTransforming(); i++) TestHost.type("tick 5");
            assertTrue(FounderCombat187.valid(founder, p()));
            assertTrue(FounderCombat187.ally(founder, p(), p()) && !FounderCombat187.enemy(founder, p(), p()));
            // 40 titans in an 8 by 5 grid at x 2030..2037, z 2000..2004, all inside the query box,
            // so the 32 returned shows the cap.
            for (int i = 0; i < 40; i++) spawn("dannys-aot:small_titan", 2030 + i % 8, 2000 + i / 8);
            List<class_1309> targets = FounderCombat187.targets(founder, p(), new class_238(2020, 50, 1990, 2050, 90, 2020), false);
            assertEquals(32, targets.size());
            assertFalse(FounderCombat187.ally(founder, p(), targets.get(0)));
            // The ground probe from y 70 lands at 64, the top face of the obsidian laid at y 63.
            assertEquals(64.0, FounderCombat187.ground(world(), new class_243(2030, 70, 2000)).field_1351, 1e-6);
            assertNotNull(FounderCombat187.aimedGround(founder));
            // Selecting another titan makes the founder invalid for this pilot, and damage then
            // leaves the target's health unchanged.
            CalnoNorTitanSelection.setSelected(p(), "attack");
            assertFalse(FounderCombat187.valid(founder, p()));
            float health = targets.get(0).method_6032();
            FounderCombat187.damage(founder, p(), targets.get(0), 20);
            assertEquals(health, targets.get(0).method_6032());
        } finally {
            p().method_5848();
            FounderProgress.revoke(p(), "founding_uri");
            CalnoNorPlayerProgression.setLevelForAdmin(p(), level);
        }
    }

    @Test
    void kilowogFistTogglesForTheSlottedRiderBoostsItsPunchesAndEndsOnDismount() {
        CalnoNorTitanSelection.setSelected(p(), "kilowog");
        assertTrue(CalnoNorHeroProgress.grant(p(), "kilowog"));
        FistArmored titan = new FistArmored(world());
        titan.method_5814(2400, 64, 2400);
        titan.setShifterUUID(p().method_5667());
        world().method_8649(titan);
        p().method_5873(titan, true);
        // Toggling fails until the skill sits in a loadout slot.
        assertFalse(KilowogEnergyFistAbility.toggle(p(), titan), "not slotted");
        CalnoNorTitanLoadout.setSlot(p(), "kilowog", 0, CalnoNorSkillCatalog.KILOWOG_ENERGY_FIST);
        assertTrue(KilowogEnergyFistAbility.toggle(p(), titan) && KilowogEnergyFistAbility.isActive(titan));
        // The punch lands on a titan in front of it as a swing does, halfway through.
        class_1282[] struck = new class_1282[1];
        // Records the damage source it is given and returns false, so the punch's source can be
        // read back.
        ArmoredTitanEntity target = new ArmoredTitanEntity(DannysAot.ARMORED_TITAN, world()) {
            @Override public boolean method_5643(class_1282 source, float amount) { struck[0] = source; return false; }
        };
        target.method_5814(2400, 64, 2405);
        world().method_8649(target);
        // One attack starts swing number 1; 10 ticks later the overridden method has recorded the
        // titan's own source.
        titan.triggerAttack();
        assertEquals(1, titan.getAttackNumber());
        TestHost.type("tick 10");
        class_1282 own = struck[0];
        // Through the shifter damage pipeline (CalnoNorShifterDamageBalanceMixin): the fist's punch hits 1.5 times as hard.
        float punch = CalnoNorTitanDamageBalancer.modify(titan, own, 10.0F);
        titan.fist = false;
        assertEquals(1.5F, punch / CalnoNorTitanDamageBalancer.modify(titan, own, 10.0F), 1e-4F);
        titan.fist = true;
        // A player-made source gets multiplier 1.0, so only the titan's own punch is boosted.
        assertEquals(1.0F, KilowogEnergyFistAbility.damageMultiplier(titan, p().method_48923().method_48802(p())));
        // tick keeps the fist on while the rider is mounted and turns it off once the player has
        // dismounted.
        KilowogEnergyFistAbility.tick(titan);
        assertTrue(titan.fist);
        p().method_5848();
        KilowogEnergyFistAbility.tick(titan);
        assertFalse(titan.fist);
        assertEquals(1.0F, KilowogEnergyFistAbility.damageMultiplier(titan, own));
    }

    /**
     * The Beast colossal's rock throw, roar and stamina cost, through the helpers CalnoNorBeastColossalInputMixin
     * and BeastRockStamina241Mixin call.
     */
    @Test
    void beastColossalThrowsTheBeastsRockRoarsAsTheBeastAndPaysStamina() {
        HybridColossal body = hybrid(2600);
        PoweredBeast beast = (PoweredBeast) body.power;
        // Refused while the player is not riding the body.
        assertFalse(CalnoNorBeastColossalPowers.throwHeld(p(), body), "not its rider");
        p().method_5873(body, true);
        assertTrue(CalnoNorBeastColossalPowers.throwHeld(p(), body) && beast.isThrowing());
        // While a power body is bound, royalVehicle returns the Beast; after power is set to null
        // it returns the colossal body.
        assertSame(beast, CalnoNorBeastColossalPowers.royalVehicle(p()));
        // The roar cooldown is read through the body under skill id "beast.4", so 77 set on the
        // Beast comes back as 77.
        beast.roar = 77;
        assertEquals(77, CalnoNorSkillCooldowns.remainingTicks(body, "beast_colossal", "beast.4"));
        // Drops the entry whose id matches the body, leaving only the Beast.
        assertEquals(List.of(beast), CalnoNorBeastColossalPowers.withoutBody(List.of(body, beast), body.method_5628()));
        ModNetworking.forceShiftPlayer(p());
        float full = ModNetworking.getStamina(p().method_5667());
        BeastRockStamina241.onSuccessfulThrow(p());
        // A successful throw costs 120 stamina, floored at 0: 300 becomes 180, 100 becomes 0.
        assertEquals(Math.max(0, full - 120), ModNetworking.getStamina(p().method_5667()), 0.01F);
        body.power = null;
        // With no bound power body, throwHeld fails.
        assertFalse(CalnoNorBeastColossalPowers.throwHeld(p(), body));
        assertSame(body, CalnoNorBeastColossalPowers.royalVehicle(p()));
    }

    /** The Beast colossal's hand and rocks (scale is what CalnoNorBeastColossalGrabMixin sizes the hand by; CalnoNorBeastPowerMixin prepares the rock the Beast's throwRock spawns). */
    @Test
    void beastColossalScalesItsHandAndStretchesItsRocks() throws Exception {
        // Reads the ModifyArg annotation on the mixin method and checks that its target call
        // appears among the calls TestHost.callsIn finds in the Beast method the hook names.
        ModifyArg hook = CalnoNorBeastPowerMixin.class.getDeclaredMethod("calnonor$prepareBeastColossalRock", class_1297.class)
                .getAnnotation(ModifyArg.class);
        assertTrue(TestHost.callsIn(BeastTitanEntity.class, hook.method()[0]).contains(hook.at().target()), hook.at().target());
        HybridColossal body = hybrid(2800);
        BeastTitanEntity beast = body.power;
        float k = CalnoNorBeastColossalAbilities.BODY_SCALE;
        // With the body bound, scale returns BODY_SCALE.
        assertEquals(k, CalnoNorBeastColossalAbilities.scale(beast));
        HybridRock rock = new HybridRock(world());
        rock.method_5814(2801, 66, 2800);
        rock.method_18799(new class_243(0, 0, 1));
        CalnoNorBeastColossalAbilities.prepareRock(beast, rock);
        // The rock is moved from 2801, 66, 2800 to 2800 + k, 64 + 2k, 2800: with k 3 it ends at
        // 2803, 70, 2800.
        assertEquals(new class_243(2800 + k, 64 + 2 * k, 2800).method_1022(rock.method_19538()), 0, 1e-4);
        // The z speed of 1 is multiplied by k.
        assertEquals(k, rock.method_18798().field_1350, 1e-4);
        assertEquals(CalnoNorBeastColossalAbilities.ROCK_SCALE, rock.getRockScale(), 1e-4);
        // Gravity becomes the default gravity times k, and the body's id is recorded on the rock.
        assertEquals(RockProjectileEntity.DEFAULT_GRAVITY * k, rock.getCustomGravity(), 1e-6);
        assertEquals(body.method_5628(), rock.body);
        body.power = null;
        // Without a bound body, scale falls back to 1, yet prepareRock still sets the rock scale.
        assertEquals(1.0F, CalnoNorBeastColossalAbilities.scale(beast));
        CalnoNorBeastColossalAbilities.prepareRock(beast, rock);
        assertEquals(CalnoNorBeastColossalAbilities.ROCK_SCALE, rock.getRockScale(), 1e-4);
    }

    /**
     * Spawns a colossal at x, 64, x and binds a PoweredBeast 10 blocks along +z to it as its power
     * body.
     */
    private static HybridColossal hybrid(int x) {
        HybridColossal body = new HybridColossal(world());
        body.method_5814(x, 64, x);
        world().method_8649(body);
        body.power = new PoweredBeast(world());
        body.power.method_5814(x, 64, x + 10);
        world().method_8649(body.power);
        return body;
    }

    /** KilowogEnergyFistStateMixin. */
    private static final class FistArmored extends ArmoredTitanEntity implements KilowogEnergyFistState {
        /**
         * Energy-fist flag behind KilowogEnergyFistState; the Kilowog test also flips it directly
         * to compare damage with the fist on and off.
         */
        private boolean fist;
        FistArmored(class_1937 world) { super(DannysAot.ARMORED_TITAN, world); }
        @Override public boolean calnonor$isEnergyFistEnabled() { return fist; }
        @Override public void calnonor$setEnergyFistEnabled(boolean on) { fist = on; }
    }

    /** CalnoNorWarhammerVariantStateMixin. */
    private static final class VariantWarhammer extends WarhammerTitanEntity implements CalnoNorWarhammerVariantAccess {
        /**
         * 0 by default, so a fresh VariantWarhammer is not metal.
         */
        private int variant;
        VariantWarhammer(class_1937 world) { super(DannysAot.WARHAMMER_TITAN, world); }
        @Override public int calnonor$getWarhammerVariant() { return variant; }
        @Override public void calnonor$setWarhammerVariant(int value) { variant = value; }
    }

    /** CalnoNorColossalPowerMixin and CalnoNorBeastColossalPowerStateMixin. */
    private static final class HybridColossal extends ColossalTitanEntity implements CalnoNorColossalPowerAccess, CalnoNorBeastColossalPowerState {
        /**
         * The bound Beast; the tests set it to null to check each helper's fallback.
         */
        private BeastTitanEntity power;
        HybridColossal(class_1937 world) { super(DannysAot.COLOSSAL_TITAN, world); }
        @Override public BeastTitanEntity calnonor$getPowerBody() { return power; }
        @Override public void calnonor$bindPowerBody(BeastTitanEntity body) { power = body; }
        /**
         * Fixed answers: no cooldown, never active, and ticking or stopping does nothing.
         */
        @Override public int calnonor$powerCooldown(String trigger) { return 0; }
        @Override public boolean calnonor$isPowerActive() { return false; }
        @Override public void calnonor$tickPowers(class_3222 player) {}
        @Override public void calnonor$stopPowers() {}
        /**
         * Delegates to CalnoNorBeastColossalPowers.roarCooldown.
         */
        @Override public int calnonor$getBeastRoarCooldown() { return CalnoNorBeastColossalPowers.roarCooldown(this); }
    }

    /** CalnoNorBeastPowerMixin (the stand-ins register no Beast type). */
    private static final class PoweredBeast extends BeastTitanEntity implements CalnoNorBeastPowerAccess, CalnoNorBeastColossalPowerState {
        /**
         * Set directly by the tests and returned as the roar cooldown.
         */
        private int roar;
        @SuppressWarnings({"unchecked", "rawtypes"})
        PoweredBeast(class_1937 world) { super((class_1299) DannysAot.ARMORED_TITAN, world); }
        @Override public ColossalTitanEntity calnonor$getBeastBody() { return CalnoNorBeastColossalPowers.bodyOf(this); }
        @Override public int calnonor$getBeastRoarCooldown() { return roar; }
    }

    /** CalnoNorRockOwnerAccessor and CalnoNorBeastColossalRockMixin. */
    private static final class HybridRock extends RockProjectileEntity implements CalnoNorRockOwnerAccessor, CalnoNorBeastColossalRockAccess {
        /**
         * -1 until setColossalThrow records the throwing body's id.
         */
        private int body = -1;
        HybridRock(class_1937 world) { super(null, world); }
        @Override public UUID calnonor$getOwnerUuid() { return getOwnerUuid(); }
        @Override public double calnonor$getCustomGravity() { return getCustomGravity(); }
        /**
         * Records the body id and gravity together, which is what the scale test reads back.
         */
        @Override public void calnonor$setColossalThrow(int id, double gravity) { body = id; setCustomGravity(gravity); }
    }
}
