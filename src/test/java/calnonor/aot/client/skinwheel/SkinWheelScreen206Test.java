package calnonor.aot.client.skinwheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import org.junit.jupiter.api.Test;

/**
 * The skin wheel. The menu reaches the open wheel only through SkinWheelSync206Mixin,
 * so the test hands it the menu through the wheel's sync, as that mixin does.
 */
class SkinWheelScreen206Test {
    @Test
    void keyOpensTheWheelAndAPickTheServerRefusesClosesIt() {
        var host = TestHost.get();
        String selected = CalnoNorTitanSelection.getSelected(host.player());
        try {
            String out = TestHost.type("key key.calnonor.skin_wheel", "tick");
            assertTrue(out.contains("titan_menu_request delivered to the server"), out);
            SkinWheelScreen206 wheel = (SkinWheelScreen206) host.client().field_1755;
            wheel.sync("attack,attack_primordial", "attack");
            assertEquals(java.util.List.of("attack", "attack_primordial"), wheel.model().entries());

            // The standard look sits at the top of the ring and the skin at the bottom (icon radius 74 at 480x270).
            out = TestHost.type("click 240 209", "tick");
            assertTrue(out.contains("titan_menu_select delivered to the server") && out.contains("titan_menu_sync delivered to the client"), out);
            assertNull(host.client().field_1755);
            assertEquals(selected, CalnoNorTitanSelection.getSelected(host.player()));
        } finally {
            host.client().method_1507(null);
        }
    }
}
