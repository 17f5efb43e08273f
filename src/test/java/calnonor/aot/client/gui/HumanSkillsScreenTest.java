/*
 * Drives the human-skills screen through typed host commands. It opens the screen from the career
 * key, then checks three things: a skill shown locked at level 4 sends no equip packet, an
 * unlocked skill equips into a slot, and clicking a filled slot with nothing picked empties it.
 * The player's tags are copied when the instance is built. tearDown puts them back and runs both
 * syncs and a tick, so server and client agree again before the next test.
 */
package calnonor.aot.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HumanSkillsScreenTest {
    private final class_3222 player = TestHost.get().player();
    private final List<String> savedTags = List.copyOf(player.method_5752());

    @AfterEach
    void tearDown() {
        // Closes the screen first, so the next test starts with no screen open.
        TestHost.get().client().method_1507(null);
        player.method_5752().clear();
        player.method_5752().addAll(savedTags);
        CalnoNorHumanSkillSystem.sync(player);
        CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
    }

    @Test
    void careerButtonOpensTheLoadoutAndClicksEquipAndEmptySlots() {
        // Removes every family tag the player started with, so brandt is the only family the
        // screen can read.
        savedTags.stream().filter(t -> t.startsWith("calnonor_family:")).forEach(player::method_5738);
        player.method_5780("calnonor_family:brandt");
        // Career key -> passives -> career tree -> "active skills" header button (1600x900 canvas at 0.3).
        String out = TestHost.type("/calnonor level Player 4", "tick", "key key.calnonor.career", "click 51 35", "click 403 33", "tick", "screen");
        assertInstanceOf(CalnoNorHumanSkillsScreen.class, TestHost.get().client().field_1755);
        assertTrue(out.contains("re-legal-aot:human_skill_request delivered to the server"), out);
        assertTrue(out.contains("FAMILY // BRANDT // LEVEL 4"), out);
        assertTrue(out.contains("LOCKED // LEVEL 5"), out);

        // Picks the skill shown locked and then clicks the slot; the assertion message records why
        // nothing may be sent.
        out = TestHost.type("click 108 132", "click 60 223", "tick");
        assertFalse(out.contains("human_skill_equip"), "a locked skill cannot be picked: " + out);

        out = TestHost.type("click 240 90", "click 104 223", "tick", "screen");
        assertTrue(out.contains("re-legal-aot:human_skill_equip delivered to the server"), out);
        // The tag records slot index 1, while the screen line for it reads 2 // TENDON CUT.
        assertTrue(player.method_5752().contains("calnonor_human_slot:1:tendon_cut"), player.method_5752().toString());
        assertTrue(out.contains("2 // TENDON CUT"), out);

        // Nothing is picked after the equip, so the same slot click clears it instead of refilling
        // it.
        TestHost.type("click 104 223", "tick");
        assertFalse(player.method_5752().contains("calnonor_human_slot:1:tendon_cut"), "clicking a filled slot with nothing picked empties it");
    }
}
