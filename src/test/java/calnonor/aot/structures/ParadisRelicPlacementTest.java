package calnonor.aot.structures;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.ReissChapelGenerator;
import calnonor.aot.TestHost;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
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
        // The host's only world is the overworld: no relic, no chapel, no Frieda there.
        class_3218 overworld = TestHost.get().server().method_30002();
        assertFalse(ParadisRelicPlacement.allowed(tower, overworld, null, new class_1923(62, 0), null));
        assertTrue(ReissChapelGenerator.placeFrieda(overworld) == null);
    }
}
