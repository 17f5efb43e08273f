package calnonor.aot.client.progression;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;
import org.junit.jupiter.api.Test;

/**
 * The stamina HUD. The titan mod's stamina reaches the state only through
 * CalnoNorShifterStaminaHudMixin, so the test calls the state's sync as that mixin does.
 */
class CalnoNorDmzHudTest {
    @Test
    void staminaBarFollowsTheTitanModAndTheCustomHudRule() {
        TestHost.type("tick");
        try {
            assertFalse(TestHost.type("hud").contains("STAMINA"));
            CalnoNorTitanStaminaClientState.sync(60.0F, 100.0F, true);
            assertTrue(TestHost.type("hud").contains("'STAMINA 60 / 100'"));
            String out = TestHost.type("/gamerule calnonorCustomHud false", "tick", "hud");
            assertFalse(out.contains("STAMINA"), out);
        } finally {
            TestHost.type("/gamerule calnonorCustomHud true", "tick");
            CalnoNorTitanStaminaClientState.clear();
        }
    }
}
