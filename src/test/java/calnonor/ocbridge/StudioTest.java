/*
 * Exercises the studio screen with the bridge helpers on the test host. It covers the Re-Legal
 * Models tab listing and previewing assets, resetting that tab, the one-time return from the rule
 * menu to a YACL screen, refusing missing or outside asset paths, and a boot where the studio mod
 * is marked absent. close clears the absent marking and the screen after each test, so the tests
 * do not depend on their order.
 */
package calnonor.ocbridge;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.occompat.OverlyConfiguredPlugin295;
import daotoc.content.OcAssetKind;
import daotoc.gui.NecYaclFactory;
import daotoc.gui.studio.OcStudioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Studio tabs, catalog, preview, reset, the studio mod absent, a missing asset. */
class StudioTest {
    @AfterEach
    void close() {
        System.clearProperty("host.absent");
        // The new plugin is discarded, so this call matters only for what onLoad sets beyond the
        // instance. With host.absent already cleared, it keeps the absent state from
        // withoutTheStudioModNothingIsHookedOrApplied out of later tests.
        new OverlyConfiguredPlugin295().onLoad("calnonor.occompat");
        TestHost.get().client().method_1507(null);
    }

    @Test
    void reLegalTabListsOwnAssetsAndPreviewsAModel() {
        OcStudioScreen.open(null);
        OcStudioScreen studio = assertInstanceOf(OcStudioScreen.class, TestHost.get().client().field_1755);
        TestHost.type("click 253 21"); // "Re-Legal Models"
        assertTrue(CalnoNorStudioState312.active(studio, OcAssetKind.MODEL));
        var entries = studio.list().method_25396();
        assertFalse(entries.isEmpty(), "the index calnonor/occompat/studio302-assets.txt lists the assets");
        entries.forEach(e -> assertTrue(e.asset().relativePath().startsWith("assets/re-legal-aot/geo/")));
        studio.list().method_25313(entries.get(0));
        TestHost.type("screen"); // the after-render hook builds the preview
        assertTrue(studio.preview().has3d());
        // calnonor/ocbridge/preview315-textures.tsv pairs each shipped model with the texture its renderer uses.
        String model = entries.get(0).asset().relativePath();
        // For assets/re-legal-aot/geo/founders/ymir.geo.json, kind is ymir and the expected path
        // is textures/entity/founders/ymir.png. Outside a founders folder the expected path is
        // textures/entity/ plus kind plus .png.
        String kind = model.substring(model.lastIndexOf('/') + 1).replace(".geo.json", "");
        assertEquals((model.contains("/founders/") ? "textures/entity/founders/" : "textures/entity/") + kind + ".png",
                studio.preview().modelTexture().method_12832(), model);

        CalnoNorStudioState312.reset(studio); // what the setKind hook calls
        CalnoNorStudioFallback307.reset(studio);
        assertFalse(CalnoNorStudioState312.active(studio, OcAssetKind.MODEL));
        assertTrue(TestHost.type("screen").contains("Search DAOT assets..."));
    }

    /** What OverlyRuleReturn297Mixin calls when the rule menu opens (remember) and closes without a parent (takeOnClose). */
    @Test
    void ruleMenuOpenedFromYaclReturnsThereOnce() {
        var client = TestHost.get().client();
        var yacl = NecYaclFactory.create(null);
        client.method_1507(yacl);
        OverlyReturn297.remember(client);
        // The second takeOnClose gives null, so the remembered YACL screen is handed back only
        // once.
        assertSame(yacl, OverlyReturn297.takeOnClose(null));
        assertNull(OverlyReturn297.takeOnClose(null));
        // Opened from any other screen: nothing to return to.
        OcStudioScreen.open(null);
        // The current screen is now the studio, not a YACL screen, so takeOnClose has nothing to
        // give.
        OverlyReturn297.remember(client);
        assertNull(OverlyReturn297.takeOnClose(null));
    }

    @Test
    void missingAssetsAndForeignPathsAreNotServed() {
        assertNull(CalnoNorOcStudio302.original("assets/re-legal-aot/geo/no_such_titan.geo.json"));
        assertNull(CalnoNorOcStudio302.original("assets/re-legal-aot/../dannys-aot/lang/en_us.json"));
        assertNull(CalnoNorOcStudio302.original("assets/dannys-aot/lang/en_us.json"));
    }

    @Test
    void withoutTheStudioModNothingIsHookedOrApplied() {
        TestHost.get(); // booted with the studio mod present, so its hooks exist once
        // The property is set after the host has booted, so only the plugin and the boot below see
        // the mod as absent.
        System.setProperty("host.absent", "daotoc");
        OverlyConfiguredPlugin295 plugin = new OverlyConfiguredPlugin295();
        plugin.onLoad("calnonor.occompat");
        assertFalse(plugin.shouldApplyMixin("daotoc.gui.NecYaclFactory", "calnonor.occompat.OverlyConfiguredYaclMixin295"));
        new CalnoNorStudioBoot307().onInitializeClient();
        System.clearProperty("host.absent");
        OcStudioScreen.open(null);
        String out = TestHost.type("screen");
        // Splitting with limit -1 keeps trailing empty strings, so the piece count minus one is
        // the number of occurrences, even when the text ends with the tab name.
        assertEquals(1, out.split("Re-Legal Models", -1).length - 1, "no second set of tabs");
    }
}
