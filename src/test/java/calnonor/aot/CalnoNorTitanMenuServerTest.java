/*
 * Follows a titan pick from the wheel to the server and back. After granting attack and jaw, a
 * titan-menu key press opens the wheel with attack active; a SelectTitan for jaw reaches the
 * server on the next tick, the server answers with a menu sync, and both the stored selection and
 * the screen's private activeTitan become jaw. Picks of an unowned titan and of one above the
 * player's level are refused with action-bar messages, the menu is sent again, and the selection
 * stays jaw.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import java.lang.reflect.Field;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.*;

class CalnoNorTitanMenuServerTest {
    private Set<String> saved;

    @BeforeEach
    void save() { saved = CalnoNorCommandsTest.keep(); }

    @AfterEach
    void restore() {
        // Any open screen is cleared before the tags and titans are restored, so a wheel left by
        // one test does not reach the next.
        TestHost.get().client().method_1507(null);
        CalnoNorCommandsTest.restore(saved);
    }

    @Test
    void titanPickedOnTheMenuIsSyncedBack() throws Exception {
        class_3222 player = TestHost.get().player();
        assertTrue(CalnoNorCommands.grantTitanByCommand(player, "attack"));
        assertTrue(CalnoNorCommands.grantTitanByCommand(player, "jaw"));
        // The typed key press is handled by the client tick that follows, which opens the wheel.
        TestHost.type("key key.calnonor.titan_menu", "tick");
        CalnoNorTitanScreen screen = assertInstanceOf(CalnoNorTitanScreen.class, TestHost.get().client().field_1755);
        assertEquals("attack", active(screen));

        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("jaw"));
        String out = TestHost.type("tick");
        assertTrue(out.contains("re-legal-aot:titan_menu_select delivered to the server"), out);
        assertTrue(out.contains("re-legal-aot:titan_menu_sync delivered to the client"), out);
        assertEquals("jaw", CalnoNorTitanSelection.getSelected(player));
        assertEquals("jaw", active(screen));

        // A titan not owned, or above the player's level, is refused and the menu is sent again.
        assertTrue(CalnoNorCommands.grantTitanByCommand(player, "osseous"));
        // Both picks go out before one tick: vulcan is not owned, osseous is owned but above the
        // player's level, and each is refused separately.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("vulcan"));
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("osseous"));
        out = TestHost.type("tick");
        assertTrue(out.contains("[action bar] You do not own this titan"), out);
        assertTrue(out.contains("[action bar] Your level is too low for this titan"), out);
        assertTrue(out.contains("re-legal-aot:titan_menu_sync delivered to the client"), out);
        assertEquals("jaw", CalnoNorTitanSelection.getSelected(player));
    }

    private static String active(CalnoNorTitanScreen screen) throws Exception {
        Field field = CalnoNorTitanScreen.class.getDeclaredField("activeTitan");
        field.setAccessible(true);
        return (String) field.get(screen);
    }
}
