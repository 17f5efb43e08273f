/*
 * Checks ODM skin themes on equipped gear and the texture lookup for the Los Kay gear. The first
 * test puts a harness carrying a gear child into a fixed inventory slot and tags the player with
 * calnonor_odm_skin:gold. It advances 20 ticks so the periodic pass stamps the theme on both the
 * harness and its child. Removing the tag and ticking again clears the theme. The second test maps
 * a gear texture to its bundled gold path and falls back to the given texture for an unknown
 * theme.
 */
package calnonor.aot.odm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.loskay1979.LosKayEquipment1979;
import daot.DannysAot;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class OdmSkinEquipmentTest {
    /**
     * Inventory slot used for the harness; the finally block empties it so the shared player is
     * left as before.
     */
    private static final int SLOT = 20;

    @Test
    void selectedThemeReachesGearAndHarnessChildEveryTwentyTicks() {
        class_3222 player = TestHost.get().player();
        class_1799 harness = new class_1799(DannysAot.ODM_HARNESS);
        // Stores the gear under the same child key that the theme check later reads back.
        LosKayEquipment1979.child(harness, "dannys-aot:odm_harness_gear", new class_1799(DannysAot.ODM_GEAR));
        player.method_31548().method_5447(SLOT, harness);
        player.method_5780("calnonor_odm_skin:gold");
        try {
            // Twenty ticks cover one full pass of the periodic theme update.
            TestHost.type("tick 20");
            class_1799 worn = player.method_31548().method_5438(SLOT);
            assertEquals("gold", OdmSkinEquipment.theme(worn));
            assertEquals("gold", OdmSkinEquipment.theme(LosKayEquipment1979.child(worn, "dannys-aot:odm_harness_gear")));

            // An unknown theme is refused and leaves the theme as it was.
            assertFalse(OdmSkinEquipment.setTheme(worn, "plaid"));
            assertEquals("gold", OdmSkinEquipment.theme(worn));

            // Dropping the selection clears the theme on the next pass.
            player.method_5738("calnonor_odm_skin:gold");
            TestHost.type("tick 20");
            assertEquals("", OdmSkinEquipment.theme(player.method_31548().method_5438(SLOT)));
        } finally {
            player.method_5738("calnonor_odm_skin:gold");
            // Removes the tag again in case an assertion stopped the test before it was dropped.
            player.method_31548().method_5447(SLOT, class_1799.field_8037);
        }
    }

    @Test
    void losKayGearTakesThemedTexturesFromTheBundledCatalog() {
        class_2960 gear = class_2960.method_60655("los_gear", "textures/armor/new_odm_gear.png");
        // A supported texture moves under re-legal-aot:textures/odm_skins/loskay/<theme>/ and
        // keeps its armor path.
        assertEquals("re-legal-aot:textures/odm_skins/loskay/gold/armor/new_odm_gear.png", LosKayOdmSkins.texture("gold", gear).toString());
        // The check works on the id: the harness can be themed, the sword cannot.
        assertTrue(LosKayOdmSkins.supports(class_2960.method_60655("los_gear", "new_odm_harness")));
        assertFalse(LosKayOdmSkins.supports(class_2960.method_60655("los_gear", "sword")));
        // An unknown theme returns the same texture unchanged.
        assertEquals(gear, LosKayOdmSkins.texture("plaid", gear));
    }
}
