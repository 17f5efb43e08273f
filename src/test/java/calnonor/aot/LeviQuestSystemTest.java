/*
 * Checks Levi's quest board on the shared test host. JUnit builds a fresh instance for each test,
 * so the field initializers snapshot the player's tags and the world's entities and spawn a Levi
 * at (3, 64, 0) each time. Quest state lives in player tags such as "calnonor_levi_q2:available",
 * which tests clear or set directly before calling accept, claim or state. cleanUp closes the
 * screen, resets the player, restores the tags and removes everything spawned since the snapshot.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.client.gui.LeviQuestScreen;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LeviQuestSystemTest {
    private final class_3222 p = TestHost.get().player();
    private final List<String> tags = new ArrayList<>(p.method_5752());
    private final List<class_1297> before = new ArrayList<>(p.method_51469().entities());
    private final int levi = spawn("re-legal-aot:levi_quest_npc 3 64 0");

    private static int spawn(String what) {
        // Keeps the digits after the final "entity " at the end of the reply; (?s) lets .* cross
        // newlines, so a reply ending "entity 42" yields 42.
        return Integer.parseInt(TestHost.type("spawn " + what).trim().replaceAll("(?s).*entity (\\d+)$", "$1"));
    }

    @AfterEach
    void cleanUp() {
        TestHost.get().client().method_1507(null);
        p.method_5660(false);
        p.method_5772();
        p.method_5814(0, 64, 0);
        // Clears then re-adds, restoring exactly the snapshot tags.
        p.method_5752().clear();
        p.method_5752().addAll(tags);
        for (class_1297 e : p.method_51469().entities()) if (!before.contains(e)) e.method_31472();
        TestHost.type("tick");
    }

    @Test
    void talkingToLeviOpensTheBoardWhereOrdersAreAcceptedAndClaimedOnce() {
        p.method_5752().removeIf(t -> t.startsWith("calnonor_levi_"));
        String out = TestHost.type("use " + levi, "tick", "screen");
        assertTrue(TestHost.get().client().field_1755 instanceof LeviQuestScreen, out);
        assertTrue(out.contains("ACCEPT MISSION"), out);
        // The click lands on the board's action button; the same spot completes the mission once
        // it is ready.
        TestHost.type("click 380 237", "tick");
        assertEquals("active", LeviQuestSystem.state(p, 1));

        // Ten titans killed at (5, 64, 5) bring mission 1 to 10 of 10.
        for (int i = 0; i < 10; i++) TestHost.type("hurt " + spawn("dannys-aot:titan 5 64 5") + " 1000");
        assertEquals("ready", LeviQuestSystem.state(p, 1));
        out = TestHost.type("tick", "screen");
        assertTrue(out.contains("10 / 10") && out.contains("COMPLETE MISSION"), out);
        TestHost.type("click 380 237", "tick");
        assertEquals("complete", LeviQuestSystem.state(p, 1));
        assertEquals("available", LeviQuestSystem.state(p, 2));
        // A mission already claimed cannot be claimed again.
        assertFalse(LeviQuestSystem.claim(p, 1));
    }

    @Test
    void ordersAreRefusedWhenNotReadyOrAwayFromLevi() {
        p.method_5752().removeIf(t -> t.startsWith("calnonor_levi_"));
        assertFalse(LeviQuestSystem.claim(p, 1));
        assertFalse(LeviQuestSystem.accept(p, 2));
        // 100 blocks from Levi, accepting is refused and the mission stays available.
        p.method_5814(100, 64, 100);
        assertFalse(LeviQuestSystem.accept(p, 1));
        assertEquals("available", LeviQuestSystem.state(p, 1));
    }

    @Test
    void theSurvivorIsCarriedBackAndAFailedEscortCanBeRetried() {
        p.method_5752().removeIf(t -> t.startsWith("calnonor_levi_q2") || t.startsWith("calnonor_levi_q6"));
        p.method_5780("calnonor_levi_q2:available");
        p.method_5780("calnonor_levi_q6:available");
        assertTrue(LeviQuestSystem.accept(p, 2));
        int survivor = spawn("re-legal-aot:rescue_survivor 1 64 1");
        // A plain use does not pick the survivor up; only after the player's flag is set does the
        // second use carry it.
        assertTrue(TestHost.type("use " + survivor).contains("field_5811"));
        p.method_5660(true);
        TestHost.type("use " + survivor);
        assertEquals("carrying", LeviQuestSystem.state(p, 2));
        assertTrue(LeviQuestSystem.claim(p, 2));
        // Claiming the rescue leaves the player carrying nothing.
        assertTrue(p.method_5685().isEmpty());

        assertTrue(LeviQuestSystem.accept(p, 6));
        List<class_1297> escorts = p.method_51469().entities().stream().filter(e -> e instanceof ScoutEscortNpcEntity).toList();
        // Accepting mission 6 spawns four escorts; killing all of them fails the mission, which
        // can then be accepted again.
        assertEquals(4, escorts.size());
        for (class_1297 e : escorts) TestHost.type("hurt " + e.method_5628() + " 1000");
        TestHost.type("tick");
        assertEquals("failed", LeviQuestSystem.state(p, 6));
        assertTrue(LeviQuestSystem.accept(p, 6));
    }
}
