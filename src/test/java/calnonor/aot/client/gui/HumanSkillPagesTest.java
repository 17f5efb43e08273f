package calnonor.aot.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.Skill;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** HumanSkillPaginationMixin (not applied) pages the human skills nine at a time through HumanSkillPages. */
class HumanSkillPagesTest {
    private final class_3222 player = TestHost.get().player();
    private final List<String> savedTags = List.copyOf(player.method_5752());

    @AfterEach
    void tearDown() {
        player.method_5752().clear();
        player.method_5752().addAll(savedTags);
        CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
    }

    /** The screen at 480x270 draws its 1600x900 canvas at scale 0.3 with no offset. */
    @Test
    void twelveFritzSkillsMakeTwoPagesTurnedByTheirButtons() {
        player.method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        player.method_5780("calnonor_family:fritz");
        CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
        List<Skill> skills = CalnoNorHumanSkillCatalog.visibleForFamily("fritz");
        assertEquals(12, skills.size());
        assertEquals(2, HumanSkillPages.pages());

        // The page is kept in range and the last page is short.
        assertEquals(1, HumanSkillPages.clamp(5, skills));
        assertEquals(skills.subList(9, 12), HumanSkillPages.slice(skills, 1));
        assertEquals(0, HumanSkillPages.clamp(3, List.of()));
        assertTrue(HumanSkillPages.slice(List.of(), 0).isEmpty());

        // Page 1 of 2: only NEXT, hovered under the mouse; page 2: only PREVIOUS; one page: nothing.
        List<String> drawn = new ArrayList<>();
        assertEquals(0, HumanSkillPages.buttons(0, 2, 390, 57, 0.3F, 0, 0, (x, y, w, h, text, hovered) -> drawn.add(text + " " + hovered), drawn::add));
        assertEquals(List.of("NEXT SKILLS true", "ACTIVE SKILLS // 1 / 2"), drawn);
        drawn.clear();
        assertEquals(1, HumanSkillPages.buttons(4, 2, 0, 0, 0.3F, 0, 0, (x, y, w, h, text, hovered) -> drawn.add(text + " " + hovered), drawn::add));
        assertEquals(List.of("PREVIOUS SKILLS false", "ACTIVE SKILLS // 2 / 2"), drawn);
        drawn.clear();
        HumanSkillPages.buttons(0, 1, 390, 57, 0.3F, 0, 0, (x, y, w, h, text, hovered) -> drawn.add(text), drawn::add);
        assertTrue(drawn.isEmpty(), drawn.toString());

        // Clicks: NEXT and PREVIOUS turn the page; a button that isn't shown, another mouse button
        // or a click off the button row fall through (-1).
        assertEquals(1, HumanSkillPages.click(0, 2, 390, 57, 0, 0.3F, 0, 0));
        assertEquals(0, HumanSkillPages.click(1, 2, 60, 57, 0, 0.3F, 0, 0));
        assertEquals(-1, HumanSkillPages.click(1, 2, 390, 57, 0, 0.3F, 0, 0));
        assertEquals(-1, HumanSkillPages.click(0, 2, 60, 57, 0, 0.3F, 0, 0));
        assertEquals(-1, HumanSkillPages.click(0, 2, 390, 57, 1, 0.3F, 0, 0));
        assertEquals(-1, HumanSkillPages.click(0, 2, 390, 90, 0, 0.3F, 0, 0));
    }
}
