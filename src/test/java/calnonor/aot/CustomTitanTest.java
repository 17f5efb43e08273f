/*
 * Drives the add-on's titans through a shared test host: each test types console commands into
 * TestHost, advances the server with "tick", and reads state back from the overworld and the
 * player. snapshot records the player's tags and the world's entities before each test and strips
 * any family tag, and restore dismounts the player, revokes the titans the tests grant, removes
 * entities that were not there before and puts the tags back, so the tests can share one world in
 * any order. Spawns use separate x ranges so one test's bodies do not crowd another's. pick, shift
 * and key do what the titan menu, the shift key and the ability keys do, and pick must run before
 * shift and before any cast.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.balance.CalnoNorAttackAbilityCounters;
import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.skill.CustomTitanAbilities;
import calnonor.aot.skill.FourArmsAbilities;
import calnonor.aot.skill.FourArmsCombat;
import calnonor.aot.skill.FourArmsPose;
import calnonor.aot.skill.FourArmsSkills;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.TestShifterTitanEntity;
import daot.network.ModNetworking;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5617;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The add-on's own titans: bodies, the Osseous carrier, a granted titan's skills and HUD, renderers. */
class CustomTitanTest {
    /**
     * Entity ids under the re-legal-aot namespace, passed to spawn as "re-legal-aot:<type>"; both
     * per-titan loops walk this array in order.
     */
    private static final String[] TITANS = {"female_armored", "female_platinum", "platinum_armored", "war_trident",
            "vulcan", "original_titan", "osseous", "four_arms_titan", "founding_titan"};
    /**
     * The player's tags as they stood before the test, put back by restore.
     */
    private Set<String> tags;
    /**
     * Entities present before the test; restore removes any entity not in this set.
     */
    private Set<class_1297> before;

    @BeforeEach
    void snapshot() {
        // A copy, so tags added or removed during the test do not change the snapshot.
        tags = new HashSet<>(player().method_5752());
        before = new HashSet<>(world().entities());
        // The family drawn at join may be Ackerman, who can hold no titan.
        player().method_5752().removeIf(tag -> tag.startsWith("calnonor_family:"));
    }

    @AfterEach
    void restore() {
        // Dismounts first, so the revokes and removals below do not act on a body the player still
        // rides.
        player().method_5848();
        player().method_5814(0, 64, 0);
        // Revokes each titan any test here may grant; a revoke for a titan the player does not
        // hold is simply another command whose reply is ignored.
        for (String titan : List.of("cosmic_freida", "cosmic_beast", "four_arms", "original", "osseous", "attack", "jaw", "beast")) TestHost.type("/calnonor revoke Player " + titan);
        // Iterates a copy because removing entities while walking the live collection would change
        // it underneath the loop.
        for (class_1297 e : List.copyOf(world().entities())) if (!before.contains(e)) e.method_31472();
        // retainAll drops tags the test added, then addAll brings back the ones it removed, such
        // as the family tag, leaving exactly the snapshot.
        player().method_5752().retainAll(tags);
        player().method_5752().addAll(tags);
        // One tick so the removals and revokes take effect before the next test.
        TestHost.type("tick");
    }

    private static class_3222 player() { return TestHost.get().player(); }
    private static class_3218 world() { return TestHost.get().server().method_30002(); }

    /**
     * Spawns at (x, 64, 400) and reads the id from the reply: the reply must contain ": entity ",
     * and the text after the last "entity " is the numeric id, so a reply ending "entity 57" looks
     * up entity 57.
     */
    private static class_1297 spawn(String type, int x) {
        String out = TestHost.type("spawn re-legal-aot:" + type + " " + x + " 64 400");
        assertTrue(out.contains(": entity "), out);
        return world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
    }

    @Test
    void eachTitanSpawnsTicksAndTakesDamageOsseousOnlyFromTitans() {
        // x grows by 40 before each spawn, so the nine titans stand at 440, 480, ... 800.
        int x = 400;
        for (String type : TITANS) {
            class_1309 titan = (class_1309) spawn(type, x += 40);
            // A few ticks, so a body that dies or is removed on its first updates fails the alive
            // check.
            TestHost.type("tick 3");
            assertTrue(titan.method_5805(), type);
            float health = titan.method_6032();
            // The hurt command deals 10 damage and its reply reports whether the hit was applied.
            String out = TestHost.type("hurt " + titan.method_5628() + " 10");
            // The Osseous takes no damage from a player on foot.
            if (type.equals("osseous")) assertTrue(out.contains("false") && titan.method_6032() == health, out);
            else assertTrue(out.contains(": true") && titan.method_6032() < health, type + " " + out);
        }
    }

    @Test
    void theBalanceLeavesEachTitanTheHealthItSpawnedWith() {
        // Starts past the first test's range: titans stand at 840 through 1160.
        int x = 800;
        for (String type : TITANS) {
            class_1309 titan = (class_1309) spawn(type, x += 40);
            // Read right after spawning, before any tick has let the balance act.
            float spawned = titan.method_6063();
            TestHost.type("tick 2");
            // Two ticks later the value must be unchanged.
            assertEquals(spawned, titan.method_6063(), type);
        }
    }

    /** Osseous hardening, turned on by the entity's own toggle (its key is tested with the Osseous keys below). */
    @Test
    void osseousHardeningHalvesHitsRaisesAttackAndDrainsTheRiderUntilHeIsSpent() {
        // Two bodies at 1100 and 1140 with a plain titan between them at (1120, 64, 430) to deal
        // the hits; only the first is hardened.
        OsseousTitanEntity hardened = (OsseousTitanEntity) spawn("osseous", 1100);
        OsseousTitanEntity plain = (OsseousTitanEntity) spawn("osseous", 1140);
        String out = TestHost.type("spawn dannys-aot:titan 1120 64 430");
        class_1309 pure = (class_1309) world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
        // Makes the player the hardened body's shifter and rider, so hardening has a rider whose
        // stamina it drains.
        hardened.setShifterUUID(player().method_5667());
        player().method_5873(hardened, true);
        ModNetworking.forceShiftPlayer(player());
        TestHost.type("tick");
        hardened.toggleHardening();
        class_1324 attack = hardened.method_5996(class_5134.field_23721);
        // Hardening multiplies attack by 1.35, so a base of 10 reads 13.5.
        assertEquals(attack.method_6201() * 1.35, attack.method_6194(), 1e-6);
        // Sampled before ten ticks of hardening, so the drain shows as a drop.
        float stamina = ModNetworking.getStamina(player().method_5667());
        TestHost.type("tick 10");
        assertTrue(hardened.isHardeningActive());
        assertTrue(ModNetworking.getStamina(player().method_5667()) < stamina);

        // A hit from the titan mob, since the Osseous takes no damage from a player on foot.
        class_1282 hit = pure.method_48923().method_48812(pure);
        float a = hardened.method_6032(), b = plain.method_6032();
        // The hardened body takes 100 and the plain one 50; equal losses show the hardened body
        // took half, 100 halved being 50.
        assertTrue(hardened.method_5643(hit, 100) && plain.method_5643(hit, 50));
        assertTrue(a > hardened.method_6032());
        assertEquals(a - hardened.method_6032(), b - plain.method_6032(), 0.01F, "a hardened body takes half");

        // Drains far more than any stamina pool, so hardening must end within the next few ticks.
        ModNetworking.drainStamina(player().method_5667(), 1.0E6F);
        TestHost.type("tick 5");
        assertFalse(hardened.isHardeningActive(), "the rider's stamina ran out");
        // With hardening off the attack falls back to its base value.
        assertEquals(attack.method_6201(), attack.method_6194(), 1e-6);
    }

    @Test
    void osseousCarrierBecomesTheTitanOnALethalHit() {
        class_1297 carrier = spawn("osseous_shifter", 700);
        // A 1000 hit is lethal; five ticks let the carrier turn into the titan.
        String out = TestHost.type("hurt " + carrier.method_5628() + " 1000", "tick 5");
        assertTrue(carrier.method_5805(), out);
        assertTrue(carrier.method_5752().contains("calnonor_osseous_stasis"), carrier.method_5752().toString());
        // The titan is found by its type and by the tag naming the carrier's UUID.
        class_1309 titan = (class_1309) world().entities().stream().filter(e -> e.method_5864() == CalnoNorAotEntities.OSSEOUS
                && e.method_5752().contains("calnonor_osseous_carrier_uuid:" + carrier.method_5667())).findFirst().orElseThrow();
        // Once the titan falls the carrier comes back, and a lethal hit kills it and hands the titan on.
        titan.method_6033(0.0F);
        // Health to zero and the death handling run with a generic source, so the titan falls
        // without another entity's hit.
        titan.method_6078(new class_1282("generic", null, null));
        // One tick for the carrier to come back, then a second lethal hit and a tick to hand the
        // titan on.
        out = TestHost.type("tick", "hurt " + carrier.method_5628() + " 1000", "tick");
        assertFalse(carrier.method_5805(), out);
        // The hand-on message must appear in the commands' output.
        assertTrue(out.contains("herdou o Titan Osseous"), out);
    }

    @Test
    void grantedFourArmsShiftsCastsAndTheHudShowsTheCooldown() {
        FourArmsTitanEntity titan = shiftIntoFourArms();
        // Keys are 1-based and skill slots 0-based, so the skill in slot 0 sits on key 1.
        assertTrue(CustomTitanAbilities.use(player(), 1 + CalnoNorTitanLoadout.findSkillSlot(player(), "four_arms", FourArmsSkills.QUAD)));
        assertEquals(FourArmsSkills.cooldown(FourArmsSkills.QUAD), titan.getQuadSlamCooldownTicks());
        assertTrue(CalnoNorSkillCooldowns.isCoolingDown(titan, "four_arms", FourArmsSkills.QUAD));
        // The HUD's overlay drains against this total (it was 0 for Four Arms).
        assertEquals(FourArmsSkills.cooldown(FourArmsSkills.QUAD), CalnoNorSkillCooldowns.totalTicks("four_arms", FourArmsSkills.QUAD));
        String out = TestHost.type("tick", "hud");
        // Remaining ticks rounded up to seconds at 20 ticks each: 301 ticks gives 16, 300 gives
        // 15.
        int seconds = (titan.getQuadSlamCooldownTicks() + 19) / 20;
        // The HUD may show the seconds bare or with an "s", both quoted.
        assertTrue(out.contains("'" + seconds + "'") || out.contains("'" + seconds + "s'"), out);
    }

    @Test
    void eachGrantedTitanCastsASkillSlottedFromTheMenuAndItCoolsDown() {
        // Level 30 so every listed skill is open to the player.
        TestHost.type("/calnonor level Player 30");
        // Pairs of titan id and skill id; each skill is put into slot 0, so key 1 casts it.
        String[][] casts = {{"vulcan", "vulcan.magma_fissure"}, {"war_trident", "war_trident.lava_sea"},
                {"female_platinum", "warhammer.4"}, {"platinum_armored", "warhammer.5"}, {"founding", "founding.colossal_command"}};
        for (String[] cast : casts) {
            String titan = cast[0], skill = cast[1];
            try {
                assertTrue(TestHost.type("/calnonor grant Player " + titan).contains("Granted " + titan), titan);
                // Sixty kills give the mastery the skills need.
                for (int i = 0; i < 60; i++) CalnoNorTitanProgression.addKill(player(), titan);
                // Sent as the client would from the titan menu; the tick lets the server apply it.
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SetSlot(titan, 0, skill));
                TestHost.type("tick");
                CalnoNorTitanSelection.setSelected(player(), titan);
                // The transformation handler does the shift itself, so the player ends up riding
                // the titan's body.
                assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
                class_1297 body = player().method_5854();
                // Waits out the shift before casting.
                TestHost.type("tick 45");
                assertTrue(CustomTitanAbilities.use(player(), 1), skill);
                // Two ticks after the cast the remaining time must be the total less 2, so the
                // cooldown starts at its full length and falls by one each tick.
                TestHost.type("tick 2");
                int remaining = CalnoNorSkillCooldowns.remainingTicks(body, titan, skill);
                assertTrue(remaining > 0 && remaining == CalnoNorSkillCooldowns.totalTicks(titan, skill) - 2, skill + " " + remaining);
            } finally {
                // In finally, so a failing titan still leaves the player dismounted and without it
                // for the next pair.
                player().method_5848();
                TestHost.type("/calnonor revoke Player " + titan);
            }
        }
    }

    /** The quad slam lands on an enemy at its fist. */
    @Test
    void fourArmsQuadSlamHurtsAnEnemyAtItsFist() {
        FourArmsTitanEntity titan = shiftIntoFourArms();
        // The tick at which the slam's blow lands; the fist position is taken for that same tick,
        // pose yaw and pitch, so the enemy stands where the fist arrives.
        double impact = FourArmsSkills.impactTick(1, 0);
        class_243 fist = FourArmsCombat.fist(titan, 1, 0, impact, FourArmsPose.yaw(titan), titan.calnonor$fourPitch());
        String out = TestHost.type("spawn dannys-aot:titan " + fist.field_1352 + " " + fist.field_1351 + " " + fist.field_1350);
        class_1309 enemy = (class_1309) world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
        float health = enemy.method_6032();
        assertTrue(CustomTitanAbilities.use(player(), 1 + CalnoNorTitanLoadout.findSkillSlot(player(), "four_arms", FourArmsSkills.QUAD)));
        // int(impact) + 1 ticks runs just past the impact: an impact at 12.5 means 13 ticks.
        TestHost.type("tick " + ((int) impact + 1));
        assertTrue(enemy.method_6032() < health, health + " -> " + enemy.method_6032());
    }

    @Test
    void castsAreRefusedOnCooldownLowStaminaIncapacitatedOrNotOwned() {
        FourArmsTitanEntity titan = shiftIntoFourArms();
        // A running cooldown refuses the slam.
        titan.setQuadSlamCooldownTicks(100);
        assertFalse(FourArmsAbilities.activate(player(), titan, FourArmsSkills.QUAD));
        // With stamina drained the cast is refused, and the cooldown staying at 0 shows nothing
        // partly started.
        ModNetworking.drainStamina(player().method_5667(), 1.0E6F);
        assertFalse(FourArmsAbilities.activate(player(), titan, FourArmsSkills.MULTI));
        assertEquals(0, titan.getMultiPunchCooldownTicks());
        // A long wait before incapacitation, so the refusal below follows from the incapacitated
        // state alone.
        TestHost.type("tick 420");
        titan.incapacitate();
        assertFalse(FourArmsAbilities.activate(player(), titan, FourArmsSkills.MULTI));
        assertEquals(0, titan.getMultiPunchCooldownTicks());
        // After 101 more ticks the same cast goes through.
        TestHost.type("tick 101");
        assertTrue(FourArmsAbilities.activate(player(), titan, FourArmsSkills.MULTI));
        // Not owned: the selection stays, the shift is refused.
        player().method_5848();
        TestHost.type("/calnonor revoke Player four_arms", "tick");
        CalnoNorTitanSelection.setSelected(player(), "four_arms");
        // The handler still reports the key as handled, yet the player ends up riding nothing.
        assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
        assertEquals(null, player().method_5854());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void renderersAndModelsAnswerTheirResources() {
        int x = 900;
        for (String type : new String[] {"osseous", "four_arms_titan", "original_titan", "founding_titan"}) {
            class_1297 titan = spawn(type, x += 40);
            // Builds the renderer from the factory registered for the entity's type, with a fresh
            // context; the raw casts let it take any entity.
            GeoEntityRenderer renderer = (GeoEntityRenderer) EntityRendererRegistry.getFactory((class_1299) titan.method_5864())
                    .create(new class_5617.class_5618());
            GeoModel model = renderer.getGeoModel();
            GeoAnimatable geo = (GeoAnimatable) titan;
            // The renderer's own texture path and the model's three resource paths must end in the
            // suffixes GeckoLib reads.
            assertTrue(renderer.method_3931(titan).method_12832().endsWith(".png"), type);
            assertTrue(model.getTextureResource(geo).method_12832().endsWith(".png"), type);
            assertTrue(model.getModelResource(geo).method_12832().endsWith(".geo.json"), type);
            assertTrue(model.getAnimationResource(geo).method_12832().endsWith(".animation.json"), type);
        }
    }

    // The shift key and the ability keys. The mixins that join them are not applied here,
    // so these tests call what CustomTitanShiftMixin (at the head of the titan mod's shift) and
    // CustomTitanAbilityMixin (at the head of its ability handler) call.

    /** Grants the titan with the kills its skills need and picks it on the titan menu. */
    private static void pick(String titan) {
        // Level 30 and sixty kills open the titan's skills before it is picked.
        TestHost.type("/calnonor level Player 30");
        assertTrue(TestHost.type("/calnonor grant Player " + titan).contains("Granted " + titan), titan);
        for (int i = 0; i < 60; i++) CalnoNorTitanProgression.addKill(player(), titan);
        // Picked through the same payload the titan menu sends, applied on the tick.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan(titan));
        TestHost.type("tick");
    }

    /** The shift key: the mixin's call, then the titan mod's own shift when that leaves it. */
    private static void shift() {
        // When the transformation handler leaves the key, the titan mod's own shift runs, which is
        // how titan mod powers shift.
        if (!CalnoNorTitanTransformation.handle(player(), world())) ModNetworking.forceShiftPlayer(player());
        TestHost.type("tick");
    }

    private static int key(String titan, String skill) {
        // Turns a skill's 0-based slot into its 1-based key; a skill in slot 3 is key 4.
        return 1 + CalnoNorTitanLoadout.findSkillSlot(player(), titan, skill);
    }

    @Test
    void theShiftFormsTheMenuPickOverThePowerOnRecordAndATitanModPowerThroughItsOwnShift() {
        // Beast and Attack are granted on record beforehand, so the shifts below must take the
        // menu's pick over them.
        TestHost.type("/calnonor grant Player beast", "/calnonor grant Player attack");
        for (String titan : List.of("original", "osseous", "four_arms", "cosmic_freida")) {
            pick(titan);
            shift();
            // A cosmic form maps to its base titan's body type, so "cosmic_freida" must produce
            // the body of its base.
            assertEquals(CalnoNorTitanTransformation.bodyType(CosmicProgress.base(titan)), player().method_5854().method_5864(), titan);
            player().method_5848();
        }
        // A cosmic form of a titan mod power: that power, not the one on record.
        pick("cosmic_beast");
        shift();
        assertEquals(BeastTitanEntity.class, player().method_5854().getClass());
        player().method_5848();
        // Attack is already granted, so only the menu's selection is sent.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("attack"));
        TestHost.type("tick");
        shift();
        assertEquals(AttackTitanEntity.class, player().method_5854().getClass());
    }

    @Test
    void aTitanModSkillMovedOnTheSkillsScreenFiresFromItsNewSlot() {
        pick("jaw");
        shift();
        TestShifterTitanEntity jaw = (TestShifterTitanEntity) player().method_5854();
        // Slot 4 (key 5) held the chomp, the Jaw's ability 5.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SetSlot("jaw", 4, "jaw.1"));
        TestHost.type("tick");
        assertTrue(CustomTitanAbilities.use(player(), 5));
        // The moved skill's cooldown runs and the chomp's stays at zero, showing the key fired the
        // new slot.
        assertTrue(jaw.getPounceCooldownTicks() > 0);
        assertEquals(0, jaw.getChompCooldownTicks());
    }

    @Test
    void theHeavyPunchAndBerserkKeysOfAnAttackTitanStartTheAddOnsOwn() {
        pick("attack");
        // The body is built by hand at the player's position and shifted into directly.
        RebalancedAttack attack = new RebalancedAttack(world());
        attack.method_5814(player().method_23317(), player().method_23318(), player().method_23321());
        world().method_8649(attack);
        attack.onPlayerShift(player());
        // Waits out the shift before using the keys.
        TestHost.type("tick 41");
        float stamina = ModNetworking.getStamina(player().method_5667());
        assertTrue(CustomTitanAbilities.use(player(), key("attack", "attack.4")));
        assertTrue(attack.calnonor$isHeavyPunchExecuting());
        // The heavy punch must take exactly its configured stamina cost.
        assertEquals(stamina - CalnoNorTitanBalance.get().attackAbilities.heavyPunchStaminaCost,
                ModNetworking.getStamina(player().method_5667()), 1e-3);
        // The berserk key starts the add-on's berserk on the same body.
        assertTrue(CustomTitanAbilities.use(player(), key("attack", "attack.9")));
        assertTrue(attack.calnonor$isBerserkActive());
    }

    @Test
    void theJawBarrageKeyLandsTheAddOnsBarrageHitOnceItStarts() {
        pick("jaw");
        shift();
        class_1297 jaw = player().method_5854();
        // The target stands 4 blocks along z from the Jaw.
        String out = TestHost.type("spawn dannys-aot:titan " + jaw.method_23317() + " " + jaw.method_23318() + " " + (jaw.method_23321() + 4));
        class_1309 target = (class_1309) world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
        float health = target.method_6032();
        assertTrue(CustomTitanAbilities.use(player(), key("jaw", "jaw.3")));
        // The barrage lands one hit of its per-hit damage as soon as it starts.
        assertEquals(health - (float) CalnoNorTitanBalance.get().jawAbilities.barrageMobDamagePerHit, target.method_6032(), 0.01F);
        assertTrue(CustomTitanAbilities.use(player(), key("jaw", "jaw.3")));
        // A second press while cooling down leaves the target's health where the first hit left
        // it.
        assertEquals(health - (float) CalnoNorTitanBalance.get().jawAbilities.barrageMobDamagePerHit, target.method_6032(), 0.01F, "on cooldown");
    }

    @Test
    void theOsseousHardeningAndArmorShatterKeysWork() {
        pick("osseous");
        shift();
        OsseousTitanEntity osseous = (OsseousTitanEntity) player().method_5854();
        // Waits out the shift and samples stamina before the casts.
        TestHost.type("tick 40");
        float stamina = ModNetworking.getStamina(player().method_5667());
        // Armor shatter must spend stamina without turning hardening on; the hardening key then
        // turns it on.
        assertTrue(CustomTitanAbilities.use(player(), key("osseous", CalnoNorSkillCatalog.OSSEOUS_ARMOR_SHATTER)));
        assertTrue(ModNetworking.getStamina(player().method_5667()) < stamina, "the Armored's armor shatter ran");
        assertFalse(osseous.isHardeningActive());
        assertTrue(CustomTitanAbilities.use(player(), key("osseous", CalnoNorSkillCatalog.OSSEOUS_HARDENING)));
        assertTrue(osseous.isHardeningActive());
    }

    /** The Attack Titan with the counters AttackTitanRebalanceMixin gives it. */
    private static final class RebalancedAttack extends AttackTitanEntity implements CalnoNorAttackAbilityState {
        /**
         * Passes null for the entity type and takes the world.
         */
        RebalancedAttack(class_3218 world) { super(null, world); }
        /**
         * Each getter reads a counter stored for this entity; the borrowed-skill cooldowns read a
         * fixed 0.
         */
        @Override public int calnonor$getHeavyPunchCooldown() { return CalnoNorAttackAbilityCounters.get(this, CalnoNorAttackAbilityCounters.HEAVY_COOLDOWN); }
        @Override public int calnonor$getBerserkCooldown() { return CalnoNorAttackAbilityCounters.get(this, CalnoNorAttackAbilityCounters.BERSERK_COOLDOWN); }
        @Override public boolean calnonor$isHeavyPunchExecuting() { return CalnoNorAttackAbilityCounters.get(this, CalnoNorAttackAbilityCounters.HEAVY_TICKS) > 0; }
        @Override public boolean calnonor$isBerserkActive() { return CalnoNorAttackAbilityCounters.get(this, CalnoNorAttackAbilityCounters.BERSERK_TICKS) > 0; }
        @Override public boolean calnonor$startHeavyPunch() { return CalnoNorAttackAbilityCounters.startHeavyPunch(this); }
        @Override public boolean calnonor$startBerserk() { return CalnoNorAttackAbilityCounters.startBerserk(this); }
        @Override public int calnonor$getBorrowedPiercingCooldown() { return 0; }
        @Override public int calnonor$getBorrowedSpikeFieldCooldown() { return 0; }
        @Override public int calnonor$getBorrowedGiantSpikeCooldown() { return 0; }
    }

    /** Grants Four Arms with the level and mastery its skills need, shifts through the key's handler, waits out the shift. */
    private static FourArmsTitanEntity shiftIntoFourArms() {
        pick("four_arms");
        // The handler, not the titan mod's shift, must handle the key.
        assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
        FourArmsTitanEntity titan = assertInstanceOf(player().method_5854());
        TestHost.type("tick 45");
        return titan;
    }

    private static FourArmsTitanEntity assertInstanceOf(class_1297 vehicle) {
        // The failure message shows whatever the player rides, or "null".
        assertTrue(vehicle instanceof FourArmsTitanEntity, String.valueOf(vehicle));
        return (FourArmsTitanEntity) vehicle;
    }
}
