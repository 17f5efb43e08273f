package calnonor.aot.variant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import calnonor.aot.client.skinwheel.SkinWheelScreen206;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HeroVariantTest {
    private final List<String> family = new ArrayList<>();

    private static class_3222 player() {
        return TestHost.get().player();
    }

    /** The host rolls a random family; an Ackerman may hold no titan, so a titan family is pinned. */
    @BeforeEach
    void titanFamily() {
        player().method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).forEach(family::add);
        family.forEach(player()::method_5738);
        player().method_5780("calnonor_family:braus");
    }

    @AfterEach
    void cleanUp() {
        TestHost.type("/calnonor revoke Player batman", "/calnonor revoke Player attack");
        CalnoNorTitanSelection.setSelected(player(), "");
        TestHost.get().client().method_1507(null);
        player().method_5738("calnonor_family:braus");
        family.forEach(player()::method_5780);
    }

    @Test
    void variantIsGrantedAndSelectedByCommandOnlyWithItsBaseTitan() {
        String out = TestHost.type("/calnonor grant Player batman", "/calnonor skin select Player batman");
        assertTrue(out.contains("Granted batman to Player"), out);
        assertTrue(CalnoNorHeroProgress.owns(player(), "batman"));
        // Rule: a variant of a titan not owned (batman rides on attack) cannot be selected.
        assertTrue(out.contains("[error] Could not select Batman"), out);
        assertEquals("", CalnoNorTitanSelection.getSelected(player()));

        out = TestHost.type("/calnonor grant Player attack", "/calnonor skin select Player batman", "/calnonor skin status Player");
        assertTrue(out.contains("Selected Batman for Player"), out);
        assertTrue(out.contains("Batman: unlocked, selected"), out);
        assertEquals("batman", CalnoNorTitanSelection.getSelected(player()));
        assertEquals("attack", CalnoNorHeroCatalog.base("batman"));

        // Rule: an unknown skin id is refused by the skin commands.
        out = TestHost.type("/calnonor skin unlock Player bogus", "/calnonor skin select Player bogus");
        assertEquals(2, out.split("Unknown skin: bogus", -1).length - 1, out);

        out = TestHost.type("/calnonor revoke Player batman");
        assertTrue(out.contains("Revoked batman from Player"), out);
        assertFalse(CalnoNorHeroProgress.owns(player(), "batman"));
        assertEquals("", CalnoNorTitanSelection.getSelected(player()));
    }

    @Test
    void skinRemovalKnowsSkinsAndOwnership() {
        // Rules: an unknown id and a hybrid (not a skin) are UNKNOWN; a skin not owned is NOT_OWNED.
        assertEquals(SkinRemoval.Result.UNKNOWN, SkinRemoval.remove(player(), "bogus"));
        assertEquals(SkinRemoval.Result.UNKNOWN, SkinRemoval.remove(player(), "beast_colossal"));
        assertEquals(SkinRemoval.Result.NOT_OWNED, SkinRemoval.remove(player(), "batman"));

        TestHost.type("/calnonor grant Player batman");
        assertEquals(SkinRemoval.Result.REMOVED, SkinRemoval.remove(player(), "batman"));
        assertFalse(CalnoNorHeroProgress.owns(player(), "batman"));
        assertEquals(SkinRemoval.Result.NOT_OWNED, SkinRemoval.remove(player(), "batman"));
    }

    @Test
    void skinWheelOpensOnUAndListsOwnedSkinsOnly() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman");
        String out = TestHost.type("key key.calnonor.skin_wheel", "tick 2");
        assertTrue(out.contains("re-legal-aot:titan_menu_request delivered to the server"), out);
        SkinWheelScreen206 wheel = assertInstanceOf(SkinWheelScreen206.class, TestHost.get().client().field_1755);
        // What SkinWheelSync206Mixin hands the open wheel from the menu sync.
        wheel.sync(String.join(",", CalnoNorTitanMenuServer.getOwnedMenuTitans(player())), "attack");
        assertTrue(wheel.model().entries().contains("batman"), wheel.model().entries().toString());
        assertFalse(wheel.model().entries().contains("attack"), wheel.model().entries().toString());
    }

    @Test
    void heroVariantIsSelectedThroughTheMenu() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman");
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("batman"));
        String out = TestHost.type("tick 2");
        assertTrue(out.contains("re-legal-aot:titan_menu_select delivered to the server"), out);
        assertEquals("batman", CalnoNorTitanSelection.getSelected(player()));
    }
}
