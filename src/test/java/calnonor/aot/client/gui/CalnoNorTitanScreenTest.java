package calnonor.aot.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.TestHost;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.progression.CalnoNorTitanProgression;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The titan menu, its skill book and the rules the wheel and the book rest on. */
class CalnoNorTitanScreenTest {
    private Set<String> tags;

    @BeforeEach
    void grant() {
        class_3222 player = TestHost.get().player();
        tags = new HashSet<>(player.method_5752());
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player original", "tick");
    }

    @AfterEach
    void restore() {
        TestHost.get().client().method_1507(null);
        TestHost.type("/calnonor revoke Player original", "/calnonor revoke Player attack", "/calnonor level Player 1", "tick");
        class_3222 player = TestHost.get().player();
        player.method_5752().retainAll(tags);
        player.method_5752().addAll(tags);
    }

    /** Original (needs level 15) sits at the bottom of the two-titan wheel; the hub is in the middle. */
    @Test
    void menuKeyListsOwnedTitansAndTheSelectionRoundTrips() {
        String out = TestHost.type("key key.calnonor.titan_menu", "tick", "screen");
        assertTrue(out.contains("titan_menu_request delivered to the server"), out);
        assertTrue(out.contains("titan_wheel/attack.png") && out.contains("titan_wheel/original.png"), out);
        assertTrue(out.contains("'LV 15'"), out);

        // Locked: the click neither sends nor closes.
        out = TestHost.type("click 240 210", "tick");
        assertFalse(out.contains("titan_menu_select"), out);
        assertInstanceOf(CalnoNorTitanScreen.class, TestHost.get().client().field_1755);

        TestHost.type("/calnonor level Player 15", "tick");
        out = TestHost.type("click 240 210", "tick");
        assertTrue(out.contains("titan_menu_select delivered to the server") && out.contains("titan_menu_sync delivered to the client"), out);
        assertEquals("original", CalnoNorTitanSelection.getSelected(TestHost.get().player()));
        assertNull(TestHost.get().client().field_1755);
    }

    /** A titan the server refuses (picked while riding) keeps the old selection and resyncs the menu. */
    @Test
    void serverRefusesAPickOutOfHumanForm() {
        TestHost.type("/calnonor level Player 15", "tick");
        String spawned = TestHost.type("spawn dannys-aot:warhammer_titan");
        int id = Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
        try {
            TestHost.type("ride " + id, "key key.calnonor.titan_menu", "tick");
            String out = TestHost.type("click 240 210", "tick");
            assertTrue(out.contains("titan_menu_select delivered to the server"), out);
            assertTrue(out.contains("[action bar]") && out.contains("titan_menu_sync delivered to the client"), out);
            assertEquals("attack", CalnoNorTitanSelection.getSelected(TestHost.get().player()));
        } finally {
            TestHost.get().player().method_5848();
            TestHost.get().player().method_5814(0, 64, 0);
            TestHost.get().server().method_30002().method_8469(id).method_31472();
            TestHost.type("tick");
        }
    }

    /** The hub opens the book; an unlocked skill then a slot sets the slot on the server and back. */
    @Test
    void skillBookAssignsASlot() {
        TestHost.type("key key.calnonor.titan_menu", "tick");
        String out = TestHost.type("click 240 135", "tick", "screen");
        assertTrue(out.contains("[screen] CalnoNorTitanSkillsScreen") && out.contains("'Ground Stomp'"), out);
        out = TestHost.type("click 250 90", "click 255 180", "tick");
        assertTrue(out.contains("titan_menu_set_slot delivered to the server") && out.contains("titan_menu_loadout delivered"), out);
        assertEquals("attack.1", CalnoNorClientLoadouts.get("attack", 1));
    }

    /** A locked skill is not picked up, and a click on a slot with nothing picked sends nothing. */
    @Test
    void lockedSkillAndEmptyPickSendNothing() {
        TestHost.type("key key.calnonor.titan_menu", "tick", "click 240 135", "tick");
        String before = CalnoNorClientLoadouts.get("attack", 2);
        String out = TestHost.type("click 295 90", "click 275 180", "tick", "click 275 180", "tick");
        assertFalse(out.contains("titan_menu_set_slot"), out);
        assertEquals(before, CalnoNorClientLoadouts.get("attack", 2));
    }

    /**
     * Hardening shows the kills it needs, then the potion it also needs; once the potion's tag is
     * there the server tick records the unlock and the book shows it unlocked.
     */
    @Test
    void hardeningNeedsItsKillsThenThePotionWhichTheServerTickRecords() {
        class_3222 player = TestHost.get().player();
        String out = TestHost.type("key key.calnonor.titan_menu", "tick", "click 240 135", "tick", "screen");
        assertTrue(out.contains("'Locked: 10 kills'"), out);
        for (int i = 0; i < 10; i++) CalnoNorTitanProgression.addKill(player, "attack");
        CalnoNorTitanMenuServer.syncMastery(player);
        out = TestHost.type("tick", "screen");
        assertTrue(out.contains("'Requires Armor Potion'") && !out.contains("'Locked: 10 kills'"), out);
        player.method_5780("has_hardening");
        out = TestHost.type("tick", "screen");
        assertTrue(player.method_5752().contains("calnonor_skill_unlock:attack.6") && !out.contains("'Requires Armor Potion'"), out);
        assertTrue(CalnoNorClientLoadouts.isUnlocked("attack", "attack.6"));
    }
}
