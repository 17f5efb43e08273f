/*
 * Runs the warhammer intro under the calnonorCinematicTransformations game rule, and once as a
 * studio preview. With the rule on, riding a new titan sets the intro profile, puts the bar colour
 * in the HUD dump and yields a directed camera and a changed FOV. With the rule off, none of that
 * appears. The preview test turns the rule off first, so that only the studio's preview can start
 * the scene, and then checks that playback hands back to the editor screen.
 */
package calnonor.aot.cinematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import org.junit.jupiter.api.Test;

/** The intro when the player rides a forming titan, with the game rule on and off. */
class CinematicClient331Test {
    /**
     * Marker searched for in the "hud" output to tell whether the intro is drawing its bars.
     */
    private static final String BAR = "color ff06090e";

    private static int spawnAndRide() {
        String out = TestHost.type("spawn dannys-aot:warhammer_titan");
        int id = Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1"));
        TestHost.type("ride " + id);
        return id;
    }

    /**
     * Cleanup shared by both tests: it dismounts, moves the player to 0, 64, 0, removes the titan
     * and ticks once, after which the intro profile is expected to be empty again.
     */
    private static void leave(int id) {
        TestHost.get().player().method_5848();
        TestHost.get().player().method_5814(0, 64, 0);
        TestHost.get().server().method_30002().method_8469(id).method_31472();
        TestHost.type("tick");
    }

    @Test
    void introPlaysOnANewTitanOnlyWhileTheRuleIsOn() {
        TestHost.get().client().method_1507(null);
        TestHost.type("tick 12");
        int id = spawnAndRide();
        try {
            TestHost.type("tick");
            assertEquals("warhammer", CinematicClient331.introProfile());
            assertTrue(TestHost.type("tick 60", "hud").contains(BAR));
            // The camera and FOV mixins take the scripted shot from these.
            assertTrue(CinematicClient331.directedCamera(1F) != null);
            assertTrue(CinematicClient331.fov(70.0, 1F) != 70.0);
        } finally {
            leave(id);
        }
        assertEquals("", CinematicClient331.introProfile());

        // The rule goes off before the second spawn, so this ride must start no intro; the finally
        // block switches it back on so other tests find it enabled.
        TestHost.type("/gamerule calnonorCinematicTransformations false", "tick");
        id = spawnAndRide();
        try {
            String out = TestHost.type("tick 60", "hud");
            assertEquals("", CinematicClient331.introProfile());
            assertFalse(out.contains(BAR), out);
        } finally {
            leave(id);
            TestHost.type("/gamerule calnonorCinematicTransformations true", "tick");
        }
    }

    /** Preview from the studio plays the draft on the ridden titan, then returns to the studio. */
    @Test
    void previewPlaysTheDraftAndReturnsToTheStudio() {
        TestHost.get().client().method_1507(null);
        TestHost.type("/gamerule calnonorCinematicTransformations false", "tick");
        int id = spawnAndRide();
        try {
            TestHost.type("tick");
            CinematicF9Client1978.open(null);
            assertTrue(TestHost.type("screen").contains("'Warhammer'"));
            // The studio's preview button sits at this position; the click must close the screen
            // and start playback, which the next two assertions check.
            TestHost.type("click 165 251");
            assertTrue(CinematicClient331.previewing());
            assertEquals(null, TestHost.get().client().field_1755);
            // Four hundred ticks lets the draft run to its end, after which previewing is false
            // and the studio screen is open again.
            TestHost.type("tick 400");
            assertFalse(CinematicClient331.previewing());
            assertTrue(TestHost.get().client().field_1755 instanceof CinematicEditor1978);
        } finally {
            TestHost.get().client().method_1507(null);
            leave(id);
            TestHost.type("/gamerule calnonorCinematicTransformations true", "tick");
        }
    }
}
