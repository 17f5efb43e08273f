/*
 * Tests the shared cosmic cast path. A cast happens only while the player holds the form's cosmic
 * unlock tag; it then starts a cooldown that reaches the client HUD, and a repeat cast does not
 * restart that cooldown. The other three tests follow abilities whose effect runs on later server
 * ticks: a meteor rain that stops on disconnect, a summoned legion that ends with the ride, and a
 * compression charge released after its hold. Each test mounts a spawned body through TestHost
 * commands, and cleanUp undoes what the fixture fields recorded.
 */
package calnonor.aot.skill;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.network.CosmicSkillPayloads;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.ShifterTitan;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CosmicAbilitySystemTest {
    private final class_3222 p = TestHost.get().player();
    private final class_3218 world = p.method_51469();
    /**
     * Snapshot of the method_5752 list, restored wholesale in cleanUp because tests add and remove
     * unlock entries.
     */
    private final List<String> tags = new ArrayList<>(p.method_5752());
    /**
     * Entities present before the test; cleanUp calls method_31472 on every entity not in this
     * list.
     */
    private final List<class_1297> before = new ArrayList<>(world.entities());
    /**
     * Every position floor() sets, so cleanUp can call method_8650 on each one.
     */
    private final List<class_2338> floor = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        p.method_5848();
        p.method_5814(0, 64, 0);
        CosmicAbilitySystem.disconnect(p);
        CosmicFoundingLegion.disconnect(p);
        p.method_5752().clear();
        p.method_5752().addAll(tags);
        for (class_1297 e : world.entities()) if (!before.contains(e)) e.method_31472();
        for (class_2338 pos : floor) world.method_8650(pos, false);
        TestHost.type("tick");
    }

    /** Obsidian ground at y 63 (the stand-in world is empty), removed after the test. */
    private void floor(int x0, int x1, int z0, int z1) {
        // Fills the rectangle inclusively at y 63, one below the y 64 spawns; floor(-24, 24, 30,
        // 78) places 49 x 49 = 2401 blocks.
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            floor.add(new class_2338(x, 63, z));
            world.method_8652(floor.get(floor.size() - 1), class_2246.field_10540.method_9564(), 3);
        }
    }

    /** Gives and selects the cosmic form and mounts its body (the tick fills the stamina). */
    private ShifterTitan mount(String type, String form) {
        p.method_5780("calnonor_cosmic_unlocked:" + form);
        CalnoNorTitanSelection.setSelected(p, "cosmic_" + form);
        daot.network.ModNetworking.getStamina(p.method_5667()); // the stand-in hooks its stamina tick on first use
        // The spawn output ends with "entity <number>"; the regex keeps only that number for the
        // ride command.
        String id = TestHost.type("spawn " + type + " 0 64 6").trim().replaceAll("(?s).*entity (\\d+)$", "$1");
        TestHost.type("ride " + id, "tick");
        return (ShifterTitan) p.method_5854();
    }

    /**
     * Counts warhammer effect entities whose method_31481 is false.
     */
    private long effects() {
        return world.entities().stream().filter(e -> e instanceof CosmicWarhammerEffectEntity && !e.method_31481()).count();
    }

    @Test
    void aCastGoesOnCooldownAndReachesTheHudAndCannotRepeatWhileCooling() {
        ShifterTitan body = mount("dannys-aot:warhammer_titan", "warhammer");
        // Ability key 1 reads loadout slot 0 and routes the cosmic skill (the router the ability-key mixin calls).
        CalnoNorTitanLoadout.setSlot(p, "cosmic_warhammer", 0, CosmicWarhammerSkills.IMPACT_SPIKE);
        // Without the cosmic form the key is taken, but nothing is cast and nothing cools down.
        p.method_5738("calnonor_cosmic_unlocked:warhammer");
        assertTrue(CustomTitanAbilities.use(p, 1));
        assertEquals(0, effects());
        assertEquals(0, CosmicAbilitySystem.remaining(p, CosmicWarhammerSkills.IMPACT_SPIKE));
        p.method_5780("calnonor_cosmic_unlocked:warhammer");
        assertTrue(CustomTitanAbilities.use(p, 1));
        // One impact spike must spawn exactly seven effect entities and a cooldown between 1 and
        // 1000.
        assertEquals(7, effects());
        int left = CosmicAbilitySystem.remaining(p, CosmicWarhammerSkills.IMPACT_SPIKE);
        assertTrue(left > 0 && left <= 1000, "cooldown " + left);
        String out = TestHost.type("tick");
        assertTrue(out.contains("re-legal-aot:cosmic_hud delivered"), out);
        // clientRemaining is measured against the client world's method_8510 time, so a positive
        // value shows that the HUD payload arrived.
        assertTrue(CosmicAbilitySystem.clientRemaining(CosmicWarhammerSkills.IMPACT_SPIKE, TestHost.get().client().field_1687.method_8510()) > 0);

        // A repeat while cooling adds no effects, and the remaining time keeps shrinking, so the
        // cooldown was not restarted.
        CosmicAbilitySystem.activate(p, body, CosmicWarhammerSkills.IMPACT_SPIKE);
        assertEquals(7, effects());
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicWarhammerSkills.IMPACT_SPIKE) < left);
        assertTrue(TestHost.type("tick 10").contains("re-legal-aot:cosmic_hud delivered"));
    }

    /**
     * Negative health counts as 0, so the total drops by at most each target's remaining health.
     */
    private static double health(List<class_1309> targets) {
        return targets.stream().mapToDouble(t -> Math.max(0, t.method_6032())).sum();
    }

    @Test
    void theMeteorRainNeedsTheFormRunsOnTheServerTickAndStopsOnDisconnect() {
        // The rain falls 48 blocks ahead of the rider, within 14 blocks: pure titans stand there on a grid.
        floor(-24, 24, 30, 78);
        List<class_1309> targets = new ArrayList<>();
        // Builds a 5 by 5 grid, x from -18 to 18 and z from 36 to 72 in steps of 9, for 25 titans;
        // the 25 * 20 bound below is their combined full health.
        for (int x = -18; x <= 18; x += 9) for (int z = 36; z <= 72; z += 9) {
            class_1309 t = DannysAot.TITAN.method_5883(world);
            t.method_5814(x, 64, z);
            world.method_8649(t);
            targets.add(t);
        }
        ShifterTitan body = mount("dannys-aot:warhammer_titan", "beast");
        // The beast form's skill is cast from a warhammer body, first with the unlock entry
        // removed by method_5738; that cast must leave no cooldown.
        p.method_5738("calnonor_cosmic_unlocked:beast");
        CosmicAbilitySystem.activate(p, body, "cosmic_beast.stellar_command");
        assertEquals(0, CosmicAbilitySystem.remaining(p, "cosmic_beast.stellar_command"));

        p.method_5780("calnonor_cosmic_unlocked:beast");
        CosmicAbilitySystem.activate(p, body, "cosmic_beast.stellar_command");
        assertTrue(CosmicAbilitySystem.remaining(p, "cosmic_beast.stellar_command") > 0);
        TestHost.type("tick 40");
        double health = health(targets);
        assertTrue(health < 25 * 20, "no meteor landed");

        // After disconnect the cooldown reads 0, and 60 more ticks change no health, so no pending
        // meteor lands later.
        CosmicAbilitySystem.disconnect(p);
        assertEquals(0, CosmicAbilitySystem.remaining(p, "cosmic_beast.stellar_command"));
        TestHost.type("tick 60");
        assertEquals(health, health(targets));
    }

    @Test
    void starRageSummonsALegionThatSparesItsSideAndEndsWithTheRide() {
        floor(-50, 50, -45, 55);
        ShifterTitan body = mount("re-legal-aot:founding_titan", "founding");
        CosmicAbilitySystem.activate(p, body, CosmicFoundingSkills.STAR_RAGE);
        assertEquals(0, CosmicAbilitySystem.remaining(p, CosmicFoundingSkills.STAR_RAGE));
        // The cast raises a summon prompt without starting the cooldown; the cooldown starts only
        // after the client sends ChooseSummon.
        assertTrue(TestHost.type("tick").contains("re-legal-aot:cosmic_summon_prompt"));

        ClientPlayNetworking.send(new CosmicSkillPayloads.ChooseSummon("pure"));
        TestHost.type("tick");
        // Choosing pure must yield 12 managed units.
        assertEquals(12, CosmicFoundingLegion.count(p));
        assertTrue(CosmicAbilitySystem.remaining(p, CosmicFoundingSkills.STAR_RAGE) > 0);
        class_1308 unit = (class_1308) world.entities().stream()
                .filter(e -> e instanceof class_1308 m && CosmicFoundingLegion.managed(m)).findFirst().orElseThrow();
        assertEquals(p.method_5667(), CosmicAbilitySystem.summonOwner(unit));
        // The owner's hit counts as friendly and forcedTarget is null for the owner, while the
        // stranger's hit is not friendly and the stranger is returned as the forced target.
        assertTrue(CosmicAbilitySystem.friendlySummonHit(unit, p));
        assertNull(CosmicFoundingLegion.forcedTarget(unit, p));
        assertFalse(CosmicAbilitySystem.enemy(p, (class_1297) body, unit));
        class_1308 stranger = DannysAot.TITAN.method_5883(world);
        stranger.method_5814(10, 64, 10);
        world.method_8649(stranger);
        assertFalse(CosmicAbilitySystem.friendlySummonHit(unit, stranger));
        assertSame(stranger, CosmicFoundingLegion.forcedTarget(unit, stranger));

        // After method_5848 and one tick, the count is 0 and the unit is no longer managed.
        p.method_5848();
        TestHost.type("tick");
        assertEquals(0, CosmicFoundingLegion.count(p));
        assertFalse(CosmicFoundingLegion.managed(unit));
    }

    @Test
    void compressionChargesAndTheServerTickReleasesItAfterTheLongestHold() {
        class_1309 target = DannysAot.TITAN.method_5883(world);
        target.method_5814(0, 64, 14);
        world.method_8649(target);
        ColossalTitanEntity body = (ColossalTitanEntity) mount("dannys-aot:colossal_titan", "colossal");
        CosmicAbilitySystem.activate(p, body, "cosmic_colossal.cosmic_compression");
        assertTrue(CosmicCompressionAbility.isCharging(body));
        // The charge still holds after 100 ticks with the target untouched, and is released by
        // tick 160 with damage done, so the hold lasts between 100 and 160 ticks.
        TestHost.type("tick 100");
        assertTrue(CosmicCompressionAbility.isCharging(body));
        assertEquals(20.0F, target.method_6032());
        TestHost.type("tick 60");
        assertFalse(CosmicCompressionAbility.isCharging(body));
        assertTrue(target.method_6032() < 20.0F);
        // Cooling down: no new charge.
        CosmicAbilitySystem.activate(p, body, "cosmic_colossal.cosmic_compression");
        assertFalse(CosmicCompressionAbility.isCharging(body));
    }
}
