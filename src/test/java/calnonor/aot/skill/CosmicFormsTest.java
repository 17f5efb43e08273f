/*
 * Covers each cosmic form's own effects beyond the shared cast path: attack fury and the two-press
 * Starbreaker, two skills each for armored, female, jaw and cart, CosmicFriedaSkills' mute, and
 * the colossal's orbital singularity. mount clears any current body, spawns a fresh one and zeroes
 * yaw and pitch, so aim runs along a known axis; enemy places a target at a point. cleanUp
 * restores the player's position, rotation and tags, clears static debuff and client state, and
 * removes spawned entities and floor blocks.
 */
package calnonor.aot.skill;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.cosmic.CosmicProgress;
import daot.DannysAot;
import daot.ShifterTitan;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The cosmic forms not covered by CosmicAbilitySystemTest: what each form's casts do beyond the shared cast/cooldown/HUD path. */
class CosmicFormsTest {
    private final class_3222 p = TestHost.get().player();
    private final class_3218 world = p.method_51469();
    private final List<String> tags = new ArrayList<>(p.method_5752());
    private final List<class_1297> before = new ArrayList<>(world.entities());
    private final List<class_2338> floor = new ArrayList<>();
    /**
     * Captured at construction because mount sets both to 0; cleanUp puts them back.
     */
    private final float yaw = p.method_36454(), pitch = p.method_36455();

    @AfterEach
    void cleanUp() {
        p.method_5848();
        p.method_5814(0, 64, 0);
        p.method_36456(yaw);
        p.method_36457(pitch);
        CosmicAbilitySystem.disconnect(p);
        // Static debuffs and client-side cosmic state would otherwise carry a mute or fury reading
        // into the next test.
        CosmicFriedaDebuffs.clear();
        CosmicAbilitySystem.resetClientState();
        p.method_5752().clear();
        p.method_5752().addAll(tags);
        for (class_1297 e : world.entities()) if (!before.contains(e)) e.method_31472();
        for (class_2338 pos : floor) world.method_8650(pos, false);
        TestHost.type("tick");
    }

    /** Gives and selects the cosmic form, mounts a fresh body of the type at (0, 64, 6) looking +z (the tick fills the stamina). */
    private ShifterTitan mount(String type, String form) {
        // A body left from an earlier mount is left, removed and ticked away first, so the loop
        // that mounts several forms starts each one on a fresh body.
        if (p.method_5854() != null) { class_1297 old = p.method_5854(); p.method_5848(); old.method_31472(); TestHost.type("tick"); }
        p.method_5780("calnonor_cosmic_unlocked:" + form);
        CalnoNorTitanSelection.setSelected(p, "cosmic_" + form);
        daot.network.ModNetworking.getStamina(p.method_5667());
        String id = TestHost.type("spawn " + type + " 0 64 6").trim().replaceAll("(?s).*entity (\\d+)$", "$1");
        TestHost.type("ride " + id, "tick");
        // A zero yaw and pitch give the fixed facing that the targets placed at positive z rely
        // on.
        p.method_36456(0.0F);
        p.method_36457(0.0F);
        return (ShifterTitan) p.method_5854();
    }

    /** A pure titan (20 health) standing at the point. */
    private class_1309 enemy(double x, double y, double z) {
        class_1309 t = DannysAot.TITAN.method_5883(world);
        t.method_5814(x, y, z);
        world.method_8649(t);
        return t;
    }

    @Test
    void furyFeedsOnTheBodysHitsAndReachesTheHudStarbreakerThrowsOnTheSecondPressAndAJawBodyIsNoAttack() {
        // A jaw body cannot cast the attack form's fury, so no cooldown starts; the real attack
        // body is mounted next.
        ShifterTitan jaw = mount("dannys-aot:jaw_titan", "attack");
        CosmicAbilitySystem.activate(p, jaw, CosmicAttackSkills.COSMIC_FURY);
        assertEquals(0, CosmicAbilitySystem.remaining(p, CosmicAttackSkills.COSMIC_FURY));

        ShifterTitan body = mount("dannys-aot:attack_titan", "attack");
        assertTrue(CosmicProgress.isSelected(p, "attack"));
        class_1309 target = enemy(0, 64, 18);
        CosmicAbilitySystem.activate(p, body, CosmicAttackSkills.COSMIC_FURY);
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicAttackSkills.COSMIC_FURY) > 0);
        // The body's hits charge the fury (none at first), and a charged fury raises them; others' hits stay as they are.
        assertEquals(10.0F, CosmicAbilitySystem.onCombat(target, (class_1297) body, p, 10.0F, true));
        assertTrue(CosmicAbilitySystem.onCombat(target, (class_1297) body, p, 10.0F, true) > 10.0F);
        assertEquals(10.0F, CosmicAbilitySystem.onCombat(target, target, p, 10.0F, true));
        // The cast's own sync carries no charge yet; the server tick's re-send (every 10 ticks) brings it.
        assertTrue(TestHost.type("tick 10").contains("re-legal-aot:cosmic_hud delivered"));
        assertTrue(CosmicAbilitySystem.clientFuryActive() && CosmicAbilitySystem.clientCharge() > 0);
        // The body's look (what CosmicAttackStateMixin copies to the client): fury with its charge.
        CosmicAttackAbilities.Look look = CosmicAttackAbilities.look((class_1297) body);
        assertTrue(look.furySmash() && look.furyCharge() > 0 && look.starPhase() == 0, look.toString());

        // The first press only arms the punch: no cooldown, no damage, starPhase 1, and starSince
        // equal to the current world time.
        CosmicAbilitySystem.activate(p, body, CosmicAttackSkills.STARBREAKER_PUNCH);
        assertEquals(0, CosmicAbilitySystem.remaining(p, CosmicAttackSkills.STARBREAKER_PUNCH));
        assertEquals(20.0F, target.method_6032());
        long since = world.method_8510();
        assertEquals(since, CosmicAttackAbilities.look((class_1297) body).starSince());
        assertEquals(1, CosmicAttackAbilities.look((class_1297) body).starPhase());
        // After 30 ticks the second press throws: the cooldown starts, the target is hurt, the
        // phase becomes 2, and starCharge equals CosmicAttackSkills.charge of the ticks since the
        // first press.
        TestHost.type("tick 30");
        CosmicAbilitySystem.activate(p, body, CosmicAttackSkills.STARBREAKER_PUNCH);
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicAttackSkills.STARBREAKER_PUNCH) > 0);
        assertTrue(target.method_6032() < 20.0F);
        look = CosmicAttackAbilities.look((class_1297) body);
        assertEquals(2, look.starPhase());
        assertEquals(CosmicAttackSkills.charge(world.method_8510() - since), look.starCharge());
        // Twenty ticks after the throw the phase is back at 0.
        TestHost.type("tick 20");
        assertEquals(0, CosmicAttackAbilities.look((class_1297) body).starPhase());
    }

    @Test
    void armoredFemaleJawAndCartSkillsHitTheEnemyAheadAndBothCoolDown() {
        // The floor runs 17 blocks wide (x -8..8) and 45 long (z 0..44), enough ground for the
        // cart rush checked at the end.
        for (int x = -8; x <= 8; x++) for (int z = 0; z <= 44; z++) {
            floor.add(new class_2338(x, 63, z));
            world.method_8652(floor.get(floor.size() - 1), class_2246.field_10540.method_9564(), 3);
        }
        // Each row lists the body type, the form, a skill that must hurt the target at z 14, and a
        // second skill; after both casts, both must be cooling.
        String[][] forms = {
                {"armored_titan", "armored", CosmicArmoredSkills.GRAVITY_JUGGERNAUT, CosmicArmoredSkills.RETRIBUTION},
                {"female_titan", "female", CosmicFemaleSkills.STARLIGHT_EXECUTION, CosmicFemaleSkills.ASTRAL_CARAPACE},
                {"jaw_titan", "jaw", CosmicJawSkills.VOID_FANG, CosmicJawSkills.COMET_POUNCE},
                {"cart_titan", "cart", CosmicCartSkills.COMET_RUSH, CosmicCartSkills.STELLAR_BARRAGE}};
        for (String[] f : forms) {
            ShifterTitan body = mount("dannys-aot:" + f[0], f[1]);
            class_1309 target = enemy(0, 64, 14);
            CosmicAbilitySystem.activate(p, body, f[2]);
            assertTrue(target.method_6032() < 20.0F, f[2]);
            CosmicAbilitySystem.activate(p, body, f[3]);
            assertTrue(CosmicAbilitySystem.remaining(p, f[2]) > 0 && CosmicAbilitySystem.remaining(p, f[3]) > 0, f[1]);
        }
        // The last, the cart's Comet Rush, carried the body 24 blocks ahead.
        assertTrue(p.method_5854().method_23321() > 20, "cart at " + p.method_5854().method_19538());
    }

    @Test
    void starWhisperMutesTheEnemiesAroundAndAMutedRiderCastsNothingUntilItEnds() {
        // The freida form on the original_titan body reads as the selected original cosmic form.
        ShifterTitan body = mount("re-legal-aot:original_titan", "freida");
        assertTrue(CosmicProgress.isSelected(p, "original"));
        class_1309 target = enemy(0, 64, 20);
        // Star Whisper mutes a target 20 blocks ahead, and the mute is gone after 200 ticks.
        CosmicAbilitySystem.activate(p, body, CosmicFriedaSkills.STAR_WHISPER);
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicFriedaSkills.STAR_WHISPER) > 0);
        assertTrue(CosmicAbilitySystem.muted(target));
        TestHost.type("tick 200");
        assertFalse(CosmicAbilitySystem.muted(target));

        // With the rider muted for 20 ticks, Astral Dominion neither cools down nor hurts; 20
        // ticks later the same cast does both.
        CosmicFriedaDebuffs.mute(p, 20);
        CosmicAbilitySystem.activate(p, body, CosmicFriedaSkills.ASTRAL_DOMINION);
        assertEquals(0, CosmicAbilitySystem.remaining(p, CosmicFriedaSkills.ASTRAL_DOMINION));
        assertEquals(20.0F, target.method_6032());
        TestHost.type("tick 20");
        CosmicAbilitySystem.activate(p, body, CosmicFriedaSkills.ASTRAL_DOMINION);
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicFriedaSkills.ASTRAL_DOMINION) > 0);
        assertTrue(target.method_6032() < 20.0F);
    }

    @Test
    void theOrbitalSingularityStrikesOnTheServerTickAndEndsWithoutCollapseOnceTheRiderLeaves() {
        ShifterTitan body = mount("dannys-aot:colossal_titan", "colossal");
        // The target goes 8 above the point that CosmicMeteorAbility.aim returns at range 60, and
        // its field_23716 attribute and its method_6033 value are set to 1000, so any strike shows
        // as a drop below 1000.
        class_243 center = CosmicMeteorAbility.aim(p, (class_1297) body, 60.0D).method_1031(0, 8, 0);
        class_1309 target = enemy(center.field_1352, center.field_1351, center.field_1350);
        target.method_5996(class_5134.field_23716).method_6192(1000);
        target.method_6033(1000);
        CosmicAbilitySystem.activate(p, body, "cosmic_colossal.orbital_singularity");
        assertTrue(CosmicAbilitySystem.remaining(p, "cosmic_colossal.orbital_singularity") > 0);
        assertEquals(1000.0F, target.method_6032());
        TestHost.type("tick 25");
        float health = target.method_6032();
        assertTrue(health < 1000.0F, "no strike");

        // After method_5848, 200 more ticks leave the health as it was, so nothing further hits
        // once the rider is gone.
        p.method_5848();
        TestHost.type("tick 200");
        assertEquals(health, target.method_6032());
    }
}
