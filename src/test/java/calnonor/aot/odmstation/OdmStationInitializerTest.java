package calnonor.aot.odmstation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import daot.DannysAot;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ODM modification station, set with /setblock and right-clicked
 * with the host's useblock; the gear, blade and spear effects run through the helpers their mixins call.
 */
class OdmStationInitializerTest {
    private static final class_2338 POS = new class_2338(2, 64, 0);

    @BeforeEach
    void place() {
        TestHost.type("/setblock 2 64 0 re-legal-aot:odm_modification_station");
        TestHost.get().player().method_5673(class_1304.field_6172, new class_1799(DannysAot.ODM_GEAR));
        TestHost.get().player().method_5814(0, 64, 0);
    }

    @AfterEach
    void clear() {
        var host = TestHost.get();
        var player = host.player();
        host.client().method_1507(null);
        host.server().method_30002().method_8650(POS, false);
        player.method_31549().field_7477 = false;
        player.method_5673(class_1304.field_6172, class_1799.field_8037);
        player.method_6122(class_1268.field_5810, class_1799.field_8037);
        for (int slot : new int[] {0, 1, 2, 9}) player.method_31548().method_5447(slot, class_1799.field_8037);
        player.method_5814(0, 64, 0);
    }

    @Test
    void stationCommandsUpgradeTheWornGear() {
        var player = TestHost.get().player();
        class_1799 gear = player.method_6118(class_1304.field_6172);
        assertTrue(TestHost.type("useblock 2 64 0").contains("[chat] ODM Modification Station opened."));
        assertTrue(TestHost.type("/odmstation").contains("[chat] Gas: No upgrades"));

        // A preset costs one unit of its material; without it nothing changes.
        String out = TestHost.type("/odmstation gas economy");
        assertTrue(out.contains("Missing materials: 1x"), out);
        assertEquals("none", OdmTuningData.upgrade(gear, "gas").id());
        player.method_31548().method_5447(9, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("minecraft:redstone")), 2));
        assertTrue(TestHost.type("/odmstation gas economy").contains("upgraded: Economy Regulator"));
        assertEquals(1, player.method_31548().method_5438(9).method_7947());

        player.method_31549().field_7477 = true;
        TestHost.type("/give Player dannys-aot:blade");
        out = TestHost.type("/odmstation cable reach 50", "/odmstation spear piercing 50", "/odmstation blade razor", "/odmstation");
        assertTrue(out.contains("Cables: Reach 50%") && out.contains("Thunder Spears: Piercing 50%") && out.contains("Blades: Razor Edge"), out);

        // The effects, through the helpers the gas, flight, blade and spear mixins call.
        assertEquals(3, OdmTuningData.fractionalCost(gear, "gas", 4, OdmTuningData.upgrade(gear, "gas").gas()));
        assertTrue(OdmTuningData.upgrade(gear, "cable").range() > 1.0);
        assertEquals(12.5F, OdmUpgradeCatalog.damage(10.0F, OdmTuningData.upgrade(player.method_6047(), "blade")));
        assertEquals(new ThunderSpearTuning.Setup("piercing", 50), ThunderSpearTuning.fromShooter(player));

        // A reset that empties the blade's custom data reaches the held blade.
        assertTrue(TestHost.type("/odmstation blade reset").contains("upgraded: No upgrades"));
        assertEquals(10.0F, OdmUpgradeCatalog.damage(10.0F, OdmTuningData.upgrade(player.method_6047(), "blade")));

        // Too far from the station: refused, nothing reset.
        player.method_5814(20, 64, 0);
        assertTrue(TestHost.type("/odmstation gas reset").contains("Stand next to an ODM Modification Station"));
        assertEquals("economy", OdmTuningData.upgrade(gear, "gas").id());
    }

    /** The screen counts the materials on the client player, which mirrors the whole inventory: Apply retunes the held blade. */
    @Test
    void screenApplyPaysWithTheInventoryAndSharpensTheHeldBlade() {
        String out = TestHost.type("/give Player dannys-aot:blade", "/give Player minecraft:iron_ingot 8", "/give Player minecraft:copper_ingot 4",
                "useblock 2 64 0", "click 165 248");
        assertTrue(out.contains("upgraded: Damage 25%"), out);
        assertEquals(12.5F, OdmUpgradeCatalog.damage(10.0F, OdmTuningData.upgrade(TestHost.get().player().method_6047(), "blade")));
    }

    /** The click opens the screen on the client (whose player mirrors the worn gear and creative mode) and the session on the server. */
    @Test
    void clientRightClickOpensTheScreenAndApplySendsTheCommand() {
        var host = TestHost.get();
        var client = host.client().field_1724;
        class_1799 gear = host.player().method_6118(class_1304.field_6172);
        host.player().method_31549().field_7477 = true;
        try {
            TestHost.type("useblock 2 64 0");
            assertInstanceOf(OdmStationScreen.class, host.client().field_1755);
            String out = TestHost.type("click 192 60", "screen");
            assertTrue(out.contains("[screen] OdmStationScreen 'ODM Modification Station'") && out.contains("'Intensity: 25%'"), out);
            out = TestHost.type("click 165 248", "tick");
            assertTrue(out.contains("upgraded"), out);
            assertTrue(OdmTuningData.upgrade(gear, "gas").id().endsWith("25"), OdmTuningData.upgrade(gear, "gas").id());
        } finally {
            client.method_5673(class_1304.field_6172, class_1799.field_8037);
            client.method_31549().field_7477 = false;
        }
    }
}
