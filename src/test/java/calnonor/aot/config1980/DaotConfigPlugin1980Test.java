/*
 * Opens the config hub, clicks its Titan skills entry, and checks that the balance editor opens on
 * the titan_skills group and returns to the hub when closed. Then checks that the plugin applies
 * only the 313 menu mixin, and neither variant once dannys-aot-configs is marked absent.
 */
package calnonor.aot.config1980;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.client.settings.BalanceScreen212;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Re:Legal hub of the DAOT config screen, and the plugin choosing which menu hook applies. */
class DaotConfigPlugin1980Test {
    private static final String SCREEN = "dannys.aotconfigs.client.ui.ConfigScreen", MIXIN = "calnonor.aot.config1980.mixin.DaotConfigMenu";

    @AfterEach
    void restore() {
        System.clearProperty("host.absent");
        // Closing any open screen keeps the hub or editor from carrying into later tests.
        TestHost.get().client().method_1507(null);
    }

    @Test
    void hubOpensTheEditorOnTheChosenGroupAndGetsItBack() {
        ConfigHub1980 hub = new ConfigHub1980(null);
        TestHost.get().client().method_1507(hub);
        assertTrue(TestHost.type("screen").contains("Human skills"));
        TestHost.type("click 320 64", "tick 2"); // "Titan skills"
        BalanceScreen212 editor = assertInstanceOf(BalanceScreen212.class, TestHost.get().client().field_1755);
        assertEquals("titan_skills", editor.model().group());
        // Closing the editor hands the screen back to the very hub instance it was opened from.
        editor.method_25419();
        assertSame(hub, TestHost.get().client().field_1755);
    }

    @Test
    void pluginPicksOneMenuVersionAndRefusesWithoutTheConfigMod() {
        DaotConfigPlugin1980 plugin = new DaotConfigPlugin1980();
        assertTrue(plugin.shouldApplyMixin(SCREEN, MIXIN + "313Mixin"));
        assertFalse(plugin.shouldApplyMixin(SCREEN, MIXIN + "1980Mixin"));
        // host.absent names a mod that the plugin must treat as not loaded.
        System.setProperty("host.absent", "dannys-aot-configs");
        assertFalse(plugin.shouldApplyMixin(SCREEN, MIXIN + "313Mixin"));
        assertFalse(plugin.shouldApplyMixin(SCREEN, MIXIN + "1980Mixin"));
    }
}
