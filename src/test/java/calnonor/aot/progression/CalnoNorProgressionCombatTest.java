package calnonor.aot.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calnonor.aot.TestHost;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The human damage scaling the nape hook (CalnoNorShifterDamageBalanceMixin) calls. */
class CalnoNorProgressionCombatTest {
    private class_1309 titan;

    @AfterEach
    void reset() {
        if (titan != null) titan.method_31472();
        CalnoNorPlayerProgressionTest.clearCareer();
    }

    @Test
    void napeDamageScalesWithTheLevelGapAndPassives() {
        class_3222 player = TestHost.get().player();
        String out = TestHost.type("spawn dannys-aot:titan 5 64 0");
        titan = (class_1309) TestHost.get().server().method_30002()
                .method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        class_1282 hit = new class_1282("player", player, player);
        assertEquals(7, CalnoNorProgressionCombat.recommendedLevel(titan));

        CalnoNorPlayerProgression.setLevelForAdmin(player, 1);
        float low = CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F); // 6 levels under: x0.35
        CalnoNorPlayerProgression.setLevelForAdmin(player, 17);
        float high = CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F); // 10 over: x1.55
        assertEquals(1.55 / 0.35, high / low, 1e-3);
        CalnoNorPlayerProgression.setLevelForAdmin(player, 9);
        assertEquals(1.11 / 0.35, CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F) / low, 1e-3);

        player.method_5780("calnonor_career:passive_titan_hunter");
        player.method_5780("calnonor_career:passive_nape_precision");
        assertEquals(1.11 * 1.12 * 1.12 / 0.35, CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F) / low, 1e-3);
        // Not a titan: unchanged.
        assertEquals(10.0F, CalnoNorProgressionCombat.modifyNape(player, hit, 10.0F));
    }
}
