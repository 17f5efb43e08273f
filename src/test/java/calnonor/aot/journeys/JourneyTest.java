/*
 * Checks the journey pieces outside the arena runs: the /calnonor journey and relocate commands
 * and their permission rule, seal and altar stands used by the player, memory items, a guard's
 * nape and the structure placement overrides. Stands are spawned through the host and tagged with
 * /tag. The stand field holds the latest one so cleanUp can remove it. cleanUp then drops the
 * player's rj196 strings and sets permission level 4 again, which the command test lowers to 0.
 * Tests that change the hand or position put them back in finally blocks because the host player
 * is shared by every test.
 */
package calnonor.aot.journeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import daot.BladeAttackTracker;
import daot.BladeItem;
import daot.world.ParadisChunkGenerator;
import java.util.UUID;
import net.minecraft.class_1268;
import net.minecraft.class_1531;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5539;
import net.minecraft.class_7138;
import net.minecraft.class_7924;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JourneyTest {
    /**
     * Only the latest stand is kept, so a test that spawns a second one removes the first itself.
     */
    private class_1531 stand;

    private static class_3222 player() {
        return TestHost.get().player();
    }

    /** An armor stand spawned through the host, then given the journey tags with /tag, as a user sets one up. */
    private class_1531 stand(String... tags) {
        // Spawns at 2 64 2 and reads the id the host prints after "entity ".
        String out = TestHost.type("spawn minecraft:armor_stand 2 64 2");
        stand = (class_1531) player().method_51469().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        // Each tag goes through the /tag command with the stand's numeric id.
        for (String tag : tags) TestHost.type("/tag " + stand.method_5628() + " add " + tag);
        return stand;
    }

    @AfterEach
    void cleanUp() {
        if (stand != null) stand.method_31472();
        player().method_5752().removeIf(tag -> tag.startsWith("rj196."));
        player().setPermissionLevel(4);
    }

    @Test
    void journeyGuideForEveryoneRelocateNeedsPermissionTwo() {
        // Both commands run in one host call, so the output holds the guide and the relocate
        // result together.
        String out = TestHost.type("/calnonor journey", "/calnonor relocate structure karl_ruins");
        // The player holds none of the three seals at this point.
        assertTrue(out.contains("Founder journeys:") && out.contains("Karl's Ruins: find the 3 seals (0/3)"), out);
        // The search runs in the host's dannys-aot:paradis world, which generates no structures.
        assertTrue(out.contains("No such structure was found nearby"), out);

        // At permission level 0 relocate fails with an error that names no world, while the guide
        // still works.
        player().setPermissionLevel(0);
        out = TestHost.type("/calnonor relocate structure karl_ruins");
        assertTrue(out.contains("[error]") && !out.contains("Paradis"), out);
        assertTrue(TestHost.type("/calnonor journey").contains("Founder journeys:"));
    }

    @Test
    void usingASealStandMarksOnlyValidSeals() {
        // Seal index 1 adds rj196.seal.1 to the player and reports 1 of 3.
        String out = TestHost.type("use " + stand("rj196.seal", "rj196.seal_index:1").method_5628());
        assertTrue(out.contains("You found a seal (1/3)"), out);
        assertTrue(player().method_5752().contains("rj196.seal.1"));

        // The first stand is removed here since the next stand call overwrites the field.
        stand.method_31472();
        // Index 7 is beyond the three seals, so no seal string is added.
        TestHost.type("use " + stand("rj196.seal", "rj196.seal_index:7").method_5628());
        assertFalse(player().method_5752().stream().anyMatch(tag -> tag.startsWith("rj196.seal.7")));
    }

    @Test
    void aRunningJourneyIsNotStartedAgain() {
        // Phase 2 with a random owner UUID is a run already held by someone else.
        class_1531 altar = stand("rj196.site:karl", "rj196.altar", "rj196.phase:2", "rj196.owner:" + UUID.randomUUID());
        String out = TestHost.type("use " + altar.method_5628());
        assertTrue(out.contains("Someone else is already on this journey"), out);

        // With this player as owner the altar answers with a different message.
        JourneyProgress196.set(altar, "owner", player().method_5667());
        out = TestHost.type("use " + altar.method_5628());
        assertTrue(out.contains("You are already on a journey"), out);

        // Phase 0 means no run, so using the altar falls through to the seal check, which fails
        // with no seals.
        JourneyProgress196.set(altar, "phase", 0);
        out = TestHost.type("use " + altar.method_5628());
        assertTrue(out.contains("You need 3 seals (0/3)"), out);
    }

    @Test
    void aMemoryIsLearnedOnceAndUsedUp() {
        class_1799 memories = new class_1799(FounderJourneys196.MEMORY_ITEMS.get("uri"), 2);
        player().method_6122(class_1268.field_5808, memories);
        try {
            // Calls the item's method_7836 directly with the main-hand stack instead of simulating
            // a click.
            memories.method_7909().method_7836(player().method_51469(), player(), class_1268.field_5808);
            assertTrue(player().method_5752().contains("rj196.memory.uri"));
            assertEquals(1, memories.method_7947());
            memories.method_7909().method_7836(player().method_51469(), player(), class_1268.field_5808);
            // A memory already known is not used up, so the count stays at 1.
            assertEquals(1, memories.method_7947());
        } finally {
            // Empties the main hand even if an assertion fails, since the host player carries into
            // later tests.
            player().method_6122(class_1268.field_5808, class_1799.field_8037);
        }
    }

    @Test
    void guardNapeIsCutFromBehindOnlyOncePerTwentyTicks() {
        class_3222 p = player();
        // The guard is placed at z 30 in the world; the nape is bound to it but never added to the
        // world.
        JourneyColossal196 guard = FounderJourneys196.GUARD.method_5883(p.method_51469());
        guard.method_5814(0, 64, 30);
        p.method_51469().method_8649(guard);
        JourneyColossalNapeEntity205 nape = JourneyNapes205.NAPE.method_5883(p.method_51469());
        nape.bind(guard);
        // A blade in the main hand goes with the blade attack started below.
        p.method_6122(class_1268.field_5808, new class_1799(new BladeItem(new class_1792.class_1793())));
        try {
            float full = guard.method_6032();
            // The same slash is refused from z 60 and lands from z 0, thirty blocks to either side
            // of the guard.
            p.method_5814(0, 64, 60);
            BladeAttackTracker.startAttack(p, 0, 10, 0);
            assertFalse(nape.method_5643(p.method_48923().method_48802(p), 5));
            p.method_5814(0, 64, 0);
            assertTrue(nape.method_5643(p.method_48923().method_48802(p), 5));
            // A landed cut removes a third of the guard's method_6063 value; for example 300 would
            // drop health by 100.
            assertEquals(full - guard.method_6063() / 3, guard.method_6032(), 0.01f);
            // A second attack in the same tick is refused by the twenty-tick limit.
            BladeAttackTracker.startAttack(p, 0, 10, 0);
            assertFalse(nape.method_5643(p.method_48923().method_48802(p), 5));
        } finally {
            // Consumes any nape charge left by the attacks so it does not carry into another test.
            BladeAttackTracker.consumeNapeChargeFraction();
            p.method_6122(class_1268.field_5808, class_1799.field_8037);
            p.method_5814(0, 64, 0);
            nape.method_31472();
            guard.method_31472();
        }
    }

    /** What JourneyPlacement196Mixin answers for ParadisRelicPlacement.isRelic/allowed. */
    @Test
    void journeySitesCountAsRelicsAndGenerateOnlyOnFlatParadisGroundAwayFromWalls() {
        class_2960 karl = class_2960.method_60655("re-legal-aot", "karl_ruins");
        class_2960 tower = class_2960.method_60655("re-legal-aot", "red_dragon_tower");
        // Only journey ids get an answer; for other ids null leaves the original relic check in
        // force.
        assertEquals(Boolean.TRUE, JourneyPlacement196.relicOverride(karl));
        assertNull(JourneyPlacement196.relicOverride(tower), "other ids keep the original check");

        class_3218 paradis = TestHost.get().server().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        // Position (62, 0) is accepted as open ground, while (50, 0) is refused below as lying on
        // a wall.
        class_1923 open = new class_1923(62, 0);
        assertNull(JourneyPlacement196.allowedOverride(tower, paradis, new Terrain(0), open, null));
        // A rise of 12 passes and 13 fails as too steep, so the slope limit lies between the two.
        assertEquals(Boolean.TRUE, JourneyPlacement196.allowedOverride(karl, paradis, new Terrain(12), open, null));
        assertEquals(Boolean.FALSE, JourneyPlacement196.allowedOverride(karl, paradis, new Terrain(13), open, null), "too steep");
        assertEquals(Boolean.FALSE, JourneyPlacement196.allowedOverride(karl, paradis, new Terrain(0), new class_1923(50, 0), null), "on a wall");
        // The world from method_30002 is not paradis, so karl is refused there even on flat
        // ground.
        assertEquals(Boolean.FALSE, JourneyPlacement196.allowedOverride(karl, TestHost.get().server().method_30002(), new Terrain(0), open, null));
    }

    /** Paradis ground at height 64 that rises by the given amount east of x = 1000. */
    private static final class Terrain extends ParadisChunkGenerator {
        private final int rise;
        Terrain(int rise) { this.rise = rise; }
        /**
         * Only this height lookup is replaced; a check that samples both sides of x = 1000 sees a
         * step of exactly rise blocks, for example 64 against 76 for a rise of 12.
         */
        @Override public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noise) {
            return 64 + (x > 1000 ? rise : 0);
        }
    }
}
