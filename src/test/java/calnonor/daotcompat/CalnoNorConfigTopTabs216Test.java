package calnonor.daotcompat;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.client.settings.BalanceScreen212;
import dannys.aotconfigs.client.ui.ConfigScreen;
import java.util.List;
import net.minecraft.class_332;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The two "Re-Legal" top-bar buttons of the DAOT config screen, run through the helper ConfigScreen216Mixin calls. */
class CalnoNorConfigTopTabs216Test {
    /**
     * Draws and clicks the two Re-Legal top-bar buttons through the same helpers
     * ConfigScreen216Mixin calls. The screen's contentW and contentX are read by reflection and
     * passed to showTabs and buttonsX. One test widens the window, opens the balance editor on the
     * families group and closes it back to the DAOT screen. The other checks each kind of click
     * the buttons must ignore. close clears the screen and disconnects the player from the balance
     * server after each test.
     */
    private final ConfigScreen screen = new ConfigScreen(null);

    @AfterEach
    void close() {
        TestHost.get().client().method_1507(null);
        calnonor.aot.settings.BalanceServer212.disconnect(TestHost.get().player());
    }

    /** What the mixin's @Shadow fields read on the open screen. */
    private int field(String name) throws ReflectiveOperationException {
        // The fields are private on ConfigScreen, so they are read by reflection, as the mixin's
        // @Shadow fields would read them.
        var field = ConfigScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(screen);
    }

    @Test
    void generalTabOpensTheBalanceEditorOnFamiliesAndReturns() throws Exception {
        TestHost.get().client().method_1507(screen);
        screen.method_25423(TestHost.get().client(), 854, 480); // the tabs need a window wider than the host's default
        boolean show = CalnoNorConfigTopTabs216.showTabs(field("contentW"));
        int x = CalnoNorConfigTopTabs216.buttonsX(field("contentX"));
        assertTrue(show);
        class_332 g = new class_332(screen.field_22789, screen.field_22790);
        CalnoNorConfigTopTabs216.render(g, show, x);
        String drawn = String.join("\n", g.lines());
        // The "Geral" label is expected at x + 132 on row 10, just right of the click point x +
        // 130 used below.
        assertTrue(drawn.contains("text 'Re-Legal: Geral' at " + (x + 132) + ",10"), drawn);
        // A left click at x + 130 falls on the Geral button; the empty overlay list from the
        // screen lets the click through.
        assertTrue(CalnoNorConfigTopTabs216.click(screen, x + 130, 10, 0, show, x, screen.overlays()));
        TestHost.type("tick 2");
        BalanceScreen212 editor = assertInstanceOf(BalanceScreen212.class, TestHost.get().client().field_1755);
        assertEquals("families", editor.model().group());
        // Closing the editor is expected to return to the same DAOT screen instance.
        editor.method_25419();
        assertSame(screen, TestHost.get().client().field_1755, "closing the editor returns to the DAOT screen");
    }

    @Test
    void clicksTheTabsMustNotTake() throws Exception {
        TestHost.get().client().method_1507(screen);
        int x = CalnoNorConfigTopTabs216.buttonsX(field("contentX"));
        // At the host's default size contentW is too small, so nothing is drawn and every click
        // below is refused.
        assertFalse(CalnoNorConfigTopTabs216.showTabs(field("contentW")), "the host's default window is too narrow");
        class_332 g = new class_332(screen.field_22789, screen.field_22790);
        CalnoNorConfigTopTabs216.render(g, false, x);
        assertTrue(g.lines().isEmpty(), "nothing drawn on a narrow screen");
        assertFalse(CalnoNorConfigTopTabs216.click(screen, x + 10, 10, 0, false, x, List.of()), "narrow screen");
        // Each call below breaks one condition: button 1 instead of 0, an open overlay, x + 123 in
        // the gap between the tabs, or y 30 below the top bar.
        assertFalse(CalnoNorConfigTopTabs216.click(screen, x + 10, 10, 1, true, x, List.of()), "right button");
        assertFalse(CalnoNorConfigTopTabs216.click(screen, x + 10, 10, 0, true, x, List.of(new Object())), "an overlay is open");
        assertFalse(CalnoNorConfigTopTabs216.click(screen, x + 123, 10, 0, true, x, List.of()), "the gap between the tabs");
        assertFalse(CalnoNorConfigTopTabs216.click(screen, x + 10, 30, 0, true, x, List.of()), "below the top bar");
        assertSame(screen, TestHost.get().client().field_1755, "no click opened anything");
    }
}
