package calnonor.aot.structures;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.ReissChapelGenerator;
import calnonor.aot.TestHost;
import daot.world.ParadisChunkGenerator;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class ParadisRelicPlacementTest {
    @Test
    void relicsKeepClearOfLandmarksAndStayInParadis() {
        assertTrue(ParadisRelicPlacement.clearOfLandmarks(1000, 0, 56));
        assertFalse(ParadisRelicPlacement.clearOfLandmarks(30, 30, 48));
        assertFalse(ParadisRelicPlacement.clearOfLandmarks(0, 820, 48));

        class_2960 tower = class_2960.method_60655("re-legal-aot", "red_dragon_tower");
        assertTrue(ParadisRelicPlacement.isRelic(tower));
        assertFalse(ParadisRelicPlacement.isRelic(class_2960.method_60655("minecraft", "village_plains")));
        // In the overworld: no relic, no chapel, no Frieda.
        class_3218 overworld = TestHost.get().server().method_30002();
        assertFalse(ParadisRelicPlacement.allowed(tower, overworld, new ParadisChunkGenerator(), new class_1923(62, 0), null));
        assertTrue(ReissChapelGenerator.placeFrieda(overworld) == null);
        // In Paradis, only with its own generator and away from the walls.
        class_3218 paradis = TestHost.get().server().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        assertTrue(ParadisRelicPlacement.allowed(tower, paradis, new ParadisChunkGenerator(), new class_1923(62, 0), null));
        assertFalse(ParadisRelicPlacement.allowed(tower, paradis, new ParadisChunkGenerator(), new class_1923(50, 0), null));
        assertFalse(ParadisRelicPlacement.allowed(tower, paradis, null, new class_1923(62, 0), null));
    }
}
