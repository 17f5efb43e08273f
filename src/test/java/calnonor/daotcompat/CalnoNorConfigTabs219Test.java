/*
 * Opens the DAOT config screen, clicks one of the Re-Legal rail tabs at a given height, waits two
 * ticks for the payload round trip, and renders the tab into a text-recording draw target. The
 * test then checks the recorded lines for an operator and a non-operator. close leaves the tabs,
 * sets the permission back to 4 and clears the client screen after each test.
 */
package calnonor.daotcompat;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import dannys.aotconfigs.client.ui.ConfigScreen;
import net.minecraft.class_332;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Re-Legal tabs embedded in the DAOT config screen and their payload round trip. */
class CalnoNorConfigTabs219Test {
    private final ConfigScreen screen = new ConfigScreen(null);

    @AfterEach
    void close() {
        CalnoNorConfigTabs219.leave(screen);
        TestHost.get().player().setPermissionLevel(4);
        TestHost.get().client().method_1507(null);
    }

    private String open(int railY) {
        TestHost.get().client().method_1507(screen);
        // Click at x 20 on the rail with the left button; the last four numbers are the content
        // bounds 40, 40, 400, 220, also passed to render.
        assertTrue(CalnoNorConfigTabs219.click(screen, 20, railY, 0, 40, 40, 400, 220));
        // The two ticks let the request reach the server and its reply come back before rendering.
        TestHost.type("tick 2");
        class_332 g = new class_332(480, 270);
        CalnoNorConfigTabs219.render(screen, g, 0, 0, 40, 40, 400, 220);
        return String.join("\n", g.lines());
    }

    @Test
    void railTabLoadsTheBalanceIntoTheConfigScreen() {
        String page = open(260); // "T"
        assertSame(screen, TestHost.get().client().field_1755, "the snapshot stays with the tabs");
        assertTrue(page.contains("Vida"), page);
    }

    @Test
    void nonOperatorGetsTheDeniedMessage() {
        TestHost.get().player().setPermissionLevel(0);
        String page = open(290); // "F"
        assertTrue(page.contains("Sem permiss") && !page.contains("Vida"), page);
    }
}
