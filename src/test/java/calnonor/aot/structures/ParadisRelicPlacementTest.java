/*
 * Checks where Paradis relic structures may generate and how Paradis containers receive loot
 * tables. The first test calls ParadisRelicPlacement's landmark-distance, relic-id and
 * dimension/generator gates. The second places four blocks with Container block entities at x
 * 5000, y 200, z 0..3, lets ParadisContainerLoot.assign pick a table and seed through a class_3233
 * built on the overworld, and opens each picked table's JSON from the classpath to check that its
 * item names resolve in the item registry. The placed blocks are cleared in a finally block.
 */
package calnonor.aot.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.ReissChapelGenerator;
import calnonor.aot.TestHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import daot.world.ParadisChunkGenerator;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class ParadisRelicPlacementTest {
    @Test
    void relicsKeepClearOfLandmarksAndStayInParadis() {
        // clearOfLandmarks(x, z, radius): 1000, 0 with 56 is clear, while 30, 30 and 0, 820 with
        // 48 are not.
        assertTrue(ParadisRelicPlacement.clearOfLandmarks(1000, 0, 56));
        assertFalse(ParadisRelicPlacement.clearOfLandmarks(30, 30, 48));
        assertFalse(ParadisRelicPlacement.clearOfLandmarks(0, 820, 48));

        class_2960 tower = class_2960.method_60655("re-legal-aot", "red_dragon_tower");
        assertTrue(ParadisRelicPlacement.isRelic(tower));
        assertFalse(ParadisRelicPlacement.isRelic(class_2960.method_60655("minecraft", "village_plains")));
        // In the overworld: no relic, no chapel, no Frieda.
        class_3218 overworld = TestHost.get().server().method_30002();
        // The overworld refuses the tower even with the Paradis generator and a chunk that passes
        // in Paradis.
        assertFalse(ParadisRelicPlacement.allowed(tower, overworld, new ParadisChunkGenerator(), new class_1923(62, 0), null));
        assertTrue(ReissChapelGenerator.placeFrieda(overworld) == null);
        // In Paradis, only with its own generator and away from the walls.
        class_3218 paradis = TestHost.get().server().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        // Chunk 62, 0 starts at block x 992 and passes; chunk 50, 0 starts at x 800 and is
        // refused; a null generator is refused too.
        assertTrue(ParadisRelicPlacement.allowed(tower, paradis, new ParadisChunkGenerator(), new class_1923(62, 0), null));
        assertFalse(ParadisRelicPlacement.allowed(tower, paradis, new ParadisChunkGenerator(), new class_1923(50, 0), null));
        assertFalse(ParadisRelicPlacement.allowed(tower, paradis, null, new class_1923(62, 0), null));
    }

    /** What ParadisContainerLootMixin hands to ParadisContainerLoot when the Paradis generator fills a container, and the tables it names ship. */
    @Test
    void paradisBarrelsAndChestsRollThisModsTablesAndOtherBlocksKeepTheGenerators() throws IOException {
        class_3218 world = TestHost.get().server().method_30002();
        class_3233 region = new class_3233(world);
        class_2680 chest = class_2246.field_10034.method_9564();
        Container barrel = place(world, 0, class_2246.field_16328.method_9564());
        Container single = place(world, 1, chest);
        // Differs from single only by the class_2281.field_10770 property, and gets its own table.
        Container half = place(world, 2, chest.method_11657(class_2281.field_10770, class_2745.field_12574));
        Container obsidian = place(world, 3, class_2246.field_10540.method_9564());
        try {
            for (Container c : new Container[]{barrel, single, half}) {
                assertTrue(ParadisContainerLoot.assign(region, c.method_11016()));
                // A non-zero seed shows assign set one, since Container starts at 0.
                assertNotEquals(0L, c.seed);
                assertShipped(c.table);
            }
            assertEquals("re-legal-aot:chests/paradis_barrel", barrel.table.method_29177().toString());
            assertEquals("re-legal-aot:chests/paradis_chest", single.table.method_29177().toString());
            assertEquals("re-legal-aot:chests/paradis_double_chest_half", half.table.method_29177().toString());
            // A block that is not a barrel or chest gets no table, and an empty position returns
            // false.
            assertFalse(ParadisContainerLoot.assign(region, obsidian.method_11016()));
            assertNull(obsidian.table);
            assertFalse(ParadisContainerLoot.assign(region, new class_2338(5000, 204, 4)), "no container there");
        } finally {
            // Clears z 0..3 at x 5000, y 200, the four positions place used.
            for (int i = 0; i < 4; i++) world.method_8650(new class_2338(5000, 200, i), false);
        }
    }

    /** The table ships as chest loot JSON whose item entries all name registered items. */
    private static void assertShipped(class_5321<class_52> table) throws IOException {
        class_2960 id = table.method_29177();
        // The id maps to a resource path: re-legal-aot:chests/paradis_barrel opens
        // /data/re-legal-aot/loot_table/chests/paradis_barrel.json.
        try (InputStream in = ParadisContainerLoot.class.getResourceAsStream("/data/" + id.method_12836() + "/loot_table/" + id.method_12832() + ".json")) {
            assertNotNull(in, id.toString());
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("minecraft:chest", root.get("type").getAsString());
            for (JsonElement pool : root.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    // Only item entries are checked; other entry types are skipped.
                    if (!entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")) continue;
                    class_2960 item = class_2960.method_60654(entry.getAsJsonObject().get("name").getAsString());
                    // The name must survive a round trip through class_7923.field_41178 unchanged.
                    assertEquals(item, class_7923.field_41178.method_10221(class_7923.field_41178.method_10223(item)), id + " names " + item);
                }
            }
        }
    }

    /**
     * Sets the block and attaches a Container for it with method_8438, so the test can read what
     * assign stored.
     */
    private static Container place(class_3218 world, int z, class_2680 state) {
        class_2338 pos = new class_2338(5000, 200, z);
        world.method_8652(pos, state, 3);
        Container container = new Container(pos, state);
        world.method_8438(container);
        return container;
    }

    /** A lootable container block entity that keeps the table and seed it is given. */
    private static final class Container extends class_2621 {
        /**
         * Null until assign calls method_11285; the obsidian check relies on it staying null.
         */
        class_5321<class_52> table;
        /**
         * 0 until method_54866 is called, which the non-zero check relies on.
         */
        long seed;
        Container(class_2338 pos, class_2680 state) { super(new class_2591<>(), pos, state); }
        @Override public void method_11285(class_5321<class_52> lootTable) { table = lootTable; }
        @Override public void method_54866(long seed) { this.seed = seed; }
    }
}
