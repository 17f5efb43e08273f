/*
 * Runs the founder journey arenas through the shared test host. Each test spawns an armor stand
 * tagged as the altar of one site at the origin over an obsidian floor and starts the run by using
 * the block under it. Wave mobs, the boss, the elder or crystals are then killed by setting health
 * to zero and ticking once. The actors helper finds only living entities whose anchor UUID is this
 * altar's, so counts ignore anything else nearby. tearDown resets the arena, removes entities,
 * clears the floor, the rj196 strings, the founders and the inventory.
 */
package calnonor.aot.journeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderProgress;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1531;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Arena runs started from an altar stand (the anchor a journey structure places, spawned here with its tags), on a
 * flat floor, by a right-click on the block under it.
 */
class JourneyArena196Test {
    /**
     * Set by start; tearDown resets the arena only when a test got that far.
     */
    private class_1531 altar;

    private static class_3222 p() {
        return TestHost.get().player();
    }

    /**
     * Fills an 81 by 81 square at y 63 around the origin; setUp lays obsidian and tearDown puts
     * air back.
     */
    private static void floor(String block) {
        TestHost.type("/fill -40 63 -40 40 63 40 " + block);
    }

    @BeforeEach
    void setUp() {
        // The player stands at the altar spot, so every 64-block search around the player covers
        // the arena.
        p().method_5814(0, 64, 0);
        floor("minecraft:obsidian");
    }

    @AfterEach
    void tearDown() {
        if (altar != null) JourneyArena196.reset(altar);
        // Removes every entity within 64 blocks that is not a player, which takes the altar, the
        // waves, the boss, the guards and the crystals.
        p().method_51469().method_8390(class_1297.class, p().method_5829().method_1014(64), e -> !(e instanceof class_1657)).forEach(class_1297::method_31472);
        floor("minecraft:air");
        p().method_5752().removeIf(tag -> tag.startsWith("rj196."));
        FounderProgress.revoke(p(), "founding_karl");
        FounderProgress.revoke(p(), "founding_warhammer");
        class_1661 inventory = p().method_31548();
        // Empties every inventory slot, since the uri run's supplies pass through it.
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, class_1799.field_8037);
    }

    private String start(String kind) {
        // Spawns the altar one block above the floor with its site kind and altar strings, reads
        // back its id, and uses the floor block beneath it to start the run.
        String out = TestHost.type("spawn minecraft:armor_stand 0 64 0 rj196.site:" + kind + " rj196.altar");
        altar = (class_1531) p().method_51469().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        return TestHost.type("useblock 0 63 0");
    }

    private <T extends class_1297> List<T> actors(Class<T> type) {
        return p().method_51469().method_8390(type, p().method_5829().method_1014(64),
                e -> altar.method_5667().equals(JourneyProgress196.uuid(e, "anchor")) && !JourneyArena196.defeated(e));
    }

    @Test
    void karlsRunClearsFiveGrowingWavesThenItsBossAndHandsOverTheFounder() {
        // Gives the three seal strings the karl run asks for before it will start.
        for (int i = 0; i < 3; i++) p().method_5780("rj196.seal." + i);
        String out = start("karl");
        assertTrue(out.contains("Wave 1 of 5") && out.contains("begins"), out);
        for (int wave = 1; wave <= 5; wave++) {
            List<class_1309> mobs = actors(class_1309.class);
            // Wave n holds n + 3 mobs: 4 in wave 1 up to 8 in wave 5.
            assertEquals(wave + 3, mobs.size());
            // What Founder200WaveDamageMixin applies to their hits.
            assertEquals(10 * (1.4f + 0.2f * (wave - 1)), JourneyWaves200.outgoing(mobs.get(0), 10), 0.01f);
            // Zeroing every mob and ticking once ends the wave, and the arena brings the next one,
            // or the boss after wave 5.
            mobs.forEach(mob -> mob.method_6033(0));
            out = TestHost.type("tick 1");
        }
        FounderEntity boss = actors(FounderEntity.class).get(0);
        List<JourneyColossal196> guards = actors(JourneyColossal196.class);
        assertEquals(3, guards.size());
        // What JourneyFounder196Mixin / JourneyTarget205Mixin ask: the arena's own never fight each other.
        assertTrue(JourneyArena196.friendly(guards.get(0), boss));
        // The runner is not counted as friendly, so the guards still fight the player.
        assertFalse(JourneyArena196.friendly(guards.get(0), p()));
        boss.method_6033(0);
        out = TestHost.type("tick 1");
        assertTrue(out.contains("You defeated") && out.contains("You inherited"), out);
        // Winning sets the cleared string and gives the player founding_karl, which tearDown
        // revokes.
        assertTrue(p().method_5752().contains("rj196.cleared.karl") && FounderProgress.owns(p(), "founding_karl"));
    }

    /** With no elder near, the refuge's altar spawns its elder, a vanilla villager; the run takes the supplies and ends when the elder falls. */
    @Test
    void urisRunNeedsSuppliesAndEndsWhenItsSpawnedElderFalls() {
        String out = start("uri");
        // Without supplies the altar only prints what it needs; the second useblock after the
        // /give calls is the one that starts the run.
        assertTrue(out.contains("Bring 8 bread and 4 wool to begin"), out);
        TestHost.type("/give Player minecraft:bread 8", "/give Player minecraft:white_wool 4");
        out = TestHost.type("useblock 0 63 0");
        assertTrue(out.contains("Wave 1 of 5") && out.contains("begins"), out);
        // Both counts read zero after the start, so the run took all eight bread and four wool.
        assertEquals(0, JourneySupplies200.count(p(), true) + JourneySupplies200.count(p(), false));
        // The elder is the nearby villager carrying the elder mark that the run spawned.
        class_1646 elder = p().method_51469().method_8390(class_1646.class, p().method_5829().method_1014(8), e -> JourneyProgress196.has(e, "elder")).get(0);
        assertEquals(200.0F, elder.method_6063());

        elder.method_6033(0);
        out = TestHost.type("tick 1");
        assertTrue(out.contains("The elder fell; the refuge is lost"), out);
        // A lost run puts the altar back to phase 0, where, as JourneyTest shows, using it goes to
        // the start checks again.
        assertEquals(0, JourneyProgress196.number(altar, "phase"));
    }

    @Test
    void theForgeIsWonOnlyOnceItsThreeCrystalsAreBrokenByTheRunner() {
        String out = start("warhammer");
        // The forge has no waves, so its start message names none.
        assertTrue(out.contains("begins") && !out.contains("Wave"), out);
        List<class_1511> crystals = actors(class_1511.class);
        assertEquals(3, crystals.size());
        // Killing the forge's founder and waiting 100 ticks does not win; only the crystals decide
        // the run.
        actors(FounderEntity.class).get(0).method_6033(0);
        TestHost.type("tick 100");
        assertFalse(p().method_5752().contains("rj196.cleared.warhammer"));
        // What JourneyCrystal196Mixin asks when a crystal is hit.
        assertFalse(JourneyArena196.crystalHit(crystals.get(0), p().method_48923().method_48830()));
        for (class_1511 crystal : crystals) assertTrue(JourneyArena196.crystalHit(crystal, p().method_48923().method_48802(p())));
        out = TestHost.type("tick 1");
        // The tick after the last crystal breaks reports the defeat and sets the cleared string.
        assertTrue(out.contains("You defeated"), out);
        assertTrue(p().method_5752().contains("rj196.cleared.warhammer"));
    }
}
