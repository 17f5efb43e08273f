/*
 * Checks the progression HUD for a survey-division player at level 12: the level, rank, division
 * and XP-percentage labels, and that the HUD hides while the career screen is open. The finally
 * block closes the screen and removes the division tag and every calnonor_xp: tag. It then syncs
 * and ticks so the client drops the test's values.
 */
package calnonor.aot.client.progression;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class CalnoNorProgressionHudTest {
    @Test
    void hudShowsLevelRankDivisionAndXpRail() {
        class_3222 player = TestHost.get().player();
        try {
            player.method_5780("calnonor_division:survey");
            TestHost.type("/calnonor level Player 12");
            CalnoNorPlayerProgression.addXp(player, 600); // half of the 1200 to level 13
            String out = TestHost.type("tick", "hud");
            assertTrue(out.contains("'LV 12'"), out);
            assertTrue(out.contains("'SOLDIER'"), out);
            assertTrue(out.contains("'RECON'"), out);
            assertTrue(out.contains("'50%'"), out);
            // Hidden while a screen is open.
            out = TestHost.type("key key.calnonor.career", "hud");
            assertFalse(out.contains("'LV 12'"), out);
        } finally {
            TestHost.get().client().method_1507(null);
            player.method_5738("calnonor_division:survey");
            // toList copies the matching tags first, so removing them does not change the tag set
            // while it is being streamed.
            player.method_5752().stream().filter(t -> t.startsWith("calnonor_xp:")).toList().forEach(player::method_5738);
            calnonor.aot.network.CalnoNorProgressionNetworking.sync(player, false);
            TestHost.type("tick");
        }
    }
}
