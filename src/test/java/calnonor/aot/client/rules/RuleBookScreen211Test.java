/*
 * Drives the F9 rule book with typed keys and clicks. It checks that the book lists the eleven
 * rules and commits one edit. It checks three refusals: an out-of-range value, a commit made stale
 * by a server change, and a player without permission. A third test walks the cinematic settings
 * page and reads the properties file it writes. restore runs after each test: it closes the
 * screen, sets permission level 4 again and puts calnonorMaxLevel back to 50.
 */
package calnonor.aot.client.rules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.cinematic.CinematicClient331;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The F9 rule book, its commit and refusals, and the cinematic settings page. */
class RuleBookScreen211Test {
    @AfterEach
    void restore() {
        TestHost.get().client().method_1507(null);
        TestHost.get().player().setPermissionLevel(4);
        TestHost.type("/gamerule calnonorMaxLevel 50", "tick");
    }

    /** F9, then Down three times to "Max soldier level". */
    private static String openOnMaxLevel() {
        // Returns the typed output, so a caller can check the request and screen dumps from
        // opening.
        return TestHost.type("key key.calnonor.gamerules_menu", "tick", "keypress 264", "keypress 264", "keypress 264");
    }

    @Test
    void f9BookListsTheElevenRulesAndCommitsAnEdit() {
        // Two screen dumps are taken, one before and one after scrolling the list, and together
        // they must name all eleven rules.
        String out = openOnMaxLevel() + TestHost.type("screen", "scroll 120 150 -5", "screen");
        assertTrue(out.contains("rules210_request delivered to the server") && out.contains("[screen] Editor 'Game Rules'"), out);
        for (String rule : new String[] {"Progression", "Titan stat upgrades", "ODM difficulty", "Max soldier level",
                "Titan inheritance", "Titan skill inheritance", "Transformation explosions", "Custom HUD",
                "Multiple shifters", "Shifter explosion", "Cinematic transformations"}) {
            assertTrue(out.contains("'" + rule), rule + "\n" + out);
        }
        // One keypress 262 on the selected rule gives the value 51 and one pending change;
        // keypress 257 then sends the commit.
        out = TestHost.type("keypress 262", "screen", "keypress 257", "tick");
        assertTrue(out.contains("'51'") && out.contains("'1 pending change(s)'"), out);
        assertTrue(out.contains("rules210_commit delivered to the server"), out);
        // A successful commit leaves no screen open.
        assertNull(TestHost.get().client().field_1755);
        assertTrue(TestHost.type("/gamerule calnonorMaxLevel").contains("set to: 51"));
    }

    @Test
    void badValueStaleCommitAndMissingPermissionAreRefused() {
        // 999 typed into the field is out of range: Enter keeps typing and Apply sends nothing.
        openOnMaxLevel();
        String out = TestHost.type("click 330 165", "type 999", "keypress 257", "click 290 212", "tick", "screen");
        assertFalse(out.contains("rules210_commit"), out);
        // The field still shows the rejected text, so the bad value is neither cleared nor
        // replaced.
        assertTrue(out.contains("'999'"), out);
        TestHost.get().client().method_1507(null);

        // The rule changed on the server after the book was opened: a conflict, nothing set.
        openOnMaxLevel();
        // The server value becomes 60 between the edit and the commit, so the commit is sent but
        // refused and 60 stays in place.
        out = TestHost.type("keypress 262", "/gamerule calnonorMaxLevel 60", "keypress 257", "tick", "screen");
        assertTrue(out.contains("rules210_commit delivered to the server"), out);
        assertInstanceOf(RuleMenuStatus210.class, TestHost.get().client().field_1755, out);
        assertTrue(out.contains("'Retry'"), out);
        assertTrue(out.contains("'The rules changed on the server meanwhile."), out);
        assertTrue(TestHost.type("/gamerule calnonorMaxLevel").contains("set to: 60"));
        TestHost.get().client().method_1507(null);

        // At permission level 0, the same key opens the refusal screen instead of the editor.
        TestHost.get().player().setPermissionLevel(0);
        out = TestHost.type("key key.calnonor.gamerules_menu", "tick", "screen");
        assertInstanceOf(RuleMenuStatus210.class, TestHost.get().client().field_1755, out);
        assertTrue(out.contains("'You do not have permission to change game rules.'"), out);
    }

    @Test
    void cinematicPageSavesItsSettingsAndRestoresTheDefaults() throws Exception {
        TestHost.get();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("calnonor-cinematics.properties");
        // The config file's bytes, or null when there is none, so finally can restore the file or
        // delete it.
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        try {
            TestHost.type("key key.calnonor.gamerules_menu", "tick");
            // Each click at 300 212 writes the file, and the checks read it straight after.
            String out = TestHost.type("click 170 228", "keypress 262", "click 300 212", "screen");
            assertTrue(out.contains("'Cinematic mode'") && out.contains("'Off'"), out);
            assertTrue(Files.readString(file).contains("mode=OFF"));

            TestHost.type("keypress 264", "keypress 264", "keypress 264", "keypress 263", "click 300 212");
            assertTrue(Files.readString(file).contains("camera_mode=LIGHT"));
            TestHost.type("click 180 210", "click 300 212");
            String saved = Files.readString(file);
            // The leading newline makes the check match mode= at the start of a line, not inside
            // camera_mode=.
            assertTrue(saved.contains("\nmode=FULL") && saved.contains("camera_mode=FULL") && saved.contains("particle_budget=12"), saved);
        } finally {
            if (before == null) Files.deleteIfExists(file); else Files.write(file, before);
            // Reloads the settings so the client stops using the values written during the test.
            CinematicClient331.reloadSettings();
        }
    }
}
