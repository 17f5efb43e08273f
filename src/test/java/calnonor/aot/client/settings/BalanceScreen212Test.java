/*
 * Opens the balance screen through ConfigNavigation1980 and clicks its Cinematics header button to
 * reach CinematicEditor1978. It then checks that one key press returns to the very same balance
 * screen. close shuts the screen and disconnects the player from BalanceServer212 after the test.
 */
package calnonor.aot.client.settings;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.cinematic.CinematicEditor1978;
import calnonor.aot.config1980.ConfigNavigation1980;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The studio opened from the balance screen's "Cinematics" header button, and Back returns there. */
class BalanceScreen212Test {
    @AfterEach
    void close() {
        TestHost.get().client().method_1507(null);
        calnonor.aot.settings.BalanceServer212.disconnect(TestHost.get().player());
    }

    @Test
    void cinematicsButtonOpensTheStudioAndBackReturns() {
        TestHost.get();
        ConfigNavigation1980.balance(null, 0);
        TestHost.type("tick 2");
        BalanceScreen212 balance = assertInstanceOf(BalanceScreen212.class, TestHost.get().client().field_1755);
        String out = TestHost.type("screen", "click 430 41", "screen");
        // The label's drawn position confirms which header button the click at 430 41 targets.
        assertTrue(out.contains("text 'Cinematics' at 402,37"), out);
        assertInstanceOf(CinematicEditor1978.class, TestHost.get().client().field_1755, out);
        assertTrue(out.contains("[screen] CinematicEditor1978"), out);
        TestHost.type("keypress 256");
        // assertSame shows that going back restores the earlier instance rather than building a
        // new balance screen.
        assertSame(balance, TestHost.get().client().field_1755);
    }
}
