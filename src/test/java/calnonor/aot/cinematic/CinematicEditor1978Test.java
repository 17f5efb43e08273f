/*
 * Drives the cinematic studio through scripted clicks and keypresses and checks what reaches the
 * two files in the Fabric config directory. Before each test both files' bytes are captured.
 * Afterwards each file is rewritten from that copy, or deleted if it did not exist, and the backup
 * file is removed, so tests can write freely without leaking state. Reloading settings last makes
 * CinematicStore1978 match disk again. Recovery is checked by writing malformed JSON, an oversized
 * file and a document with one bad scene, then reading the store's warning and scenes after
 * reloadSettings.
 */
package calnonor.aot.cinematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.client.rules.RuleBookScreen211;
import calnonor.aot.client.settings.BalanceClient212;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The studio opened from the balance flow's status button, edited, saved to both
 * config files and reloaded; a bad value blocks the save; a corrupt, oversized or partly bad studio
 * file is recovered.
 */
class CinematicEditor1978Test {
    private Path dir, studio, properties;
    /**
     * A null snapshot records that the file was absent, which tells restore to delete the file
     * rather than rewrite it.
     */
    private byte[] studioBefore, propertiesBefore;

    @BeforeEach
    void keep() throws Exception {
        // Called only for its side effect, before the config directory is resolved; the returned
        // host is not used.
        TestHost.get();
        dir = FabricLoader.getInstance().getConfigDir();
        studio = dir.resolve("calnonor-cinematic-studio.json");
        properties = dir.resolve("calnonor-cinematics.properties");
        studioBefore = Files.exists(studio) ? Files.readAllBytes(studio) : null;
        propertiesBefore = Files.exists(properties) ? Files.readAllBytes(properties) : null;
    }

    @AfterEach
    void restore() throws Exception {
        TestHost.get().client().method_1507(null);
        for (Path path : new Path[] {studio, properties}) {
            byte[] before = path == studio ? studioBefore : propertiesBefore;
            if (before == null) Files.deleteIfExists(path); else Files.write(path, before);
        }
        Files.deleteIfExists(dir.resolve("calnonor-cinematic-studio.json.previous"));
        // Without this reload, a scene edited by one test would still be in memory for the next
        // test even though the file has been put back.
        CinematicClient331.reloadSettings();
    }

    /** Opens the studio from the "Cinematics" header button of the balance flow's wait screen. */
    private static void openStudio() {
        var host = TestHost.get();
        TestHost.type("key key.calnonor.gamerules_menu", "tick");
        // The key press is expected to open the rule book; if any other screen is current, the
        // cast throws ClassCastException here.
        BalanceClient212.open(host.client(), (RuleBookScreen211) host.client().field_1755);
        String out = TestHost.type("screen", "click 400 15");
        assertTrue(out.contains("[screen] RuleMenuStatus210") && out.contains("'Cinematics'"), out);
        assertInstanceOf(CinematicEditor1978.class, host.client().field_1755);
    }

    /** The orbit field of the first camera key, cleared and typed into. */
    private static String typeOrbit(String value) {
        // Four fixed actions and one repeated keypress run before the value is typed; the trailing
        // "screen" makes the returned text the dump taken after the save click, which callers
        // search for the value or the error.
        return TestHost.type("click 175 98", "keypress 269", "keypress 259", "keypress 259", "keypress 259",
                "keypress 259", "keypress 259", "type " + value, "click 55 251", "screen");
    }

    @Test
    void studioEditsSaveToBothFilesAndReload() throws Exception {
        openStudio();
        String out = typeOrbit("90");
        assertTrue(out.contains("'90'"), out);
        assertTrue(Files.readString(studio).contains("\"schema\": 1") && Files.exists(properties));
        // The test only requires that 90 appears somewhere in the first camera key's value row,
        // hence anyMatch rather than a fixed index.
        assertTrue(Arrays.stream(CinematicStore1978.scene("attack").camera.values[0]).anyMatch(v -> v == 90.0));
    }

    @Test
    void badValueBlocksTheSave() throws Exception {
        openStudio();
        String out = typeOrbit("900");
        assertTrue(out.contains("'Invalid value.'"), out);
        // Passes when the studio file is absent or byte-for-byte equal to the snapshot; a save of
        // the invalid 900 would make it differ.
        assertFalse(Files.exists(studio) && !Arrays.equals(studioBefore, Files.readAllBytes(studio)));
    }

    @Test
    void corruptOversizedOrPartlyBadStudioFilesAreRecovered() throws Exception {
        Files.writeString(studio, "{ not json");
        CinematicClient331.reloadSettings();
        assertEquals("invalid", CinematicStore1978.warning());
        CinematicF9Client1978.open(null);
        assertTrue(TestHost.type("screen").contains("were recovered"));
        TestHost.get().client().method_1507(null);

        // A file one byte past two million is rejected with the same "invalid" warning as
        // malformed text.
        Files.write(studio, new byte[2_000_001]);
        CinematicClient331.reloadSettings();
        assertEquals("invalid", CinematicStore1978.warning());

        // One bad scene is dropped, a good one and unknown keys are kept, and the save backs up the file.
        CinematicDocument1978 document = new CinematicDocument1978();
        document.scene("warhammer").enabled = false;
        var json = document.encode();
        json.addProperty("extra", 7);
        // The attack scene gets a string where a tick count belongs, so only that entry is bad
        // while warhammer's disabled flag and the extra key stay valid.
        json.getAsJsonObject("titans").add("attack", com.google.gson.JsonParser.parseString("{\"duration_ticks\":\"x\"}"));
        Files.writeString(studio, json.toString());
        CinematicClient331.reloadSettings();
        assertEquals("invalid", CinematicStore1978.warning());
        assertFalse(CinematicStore1978.scene("warhammer").enabled);
        assertTrue(CinematicStore1978.scene("attack").enabled);
        // Saving the loaded document again must create the .previous backup and keep the unknown
        // "extra" key in the rewritten file.
        CinematicStore1978.save(CinematicStore1978.current());
        assertTrue(Files.exists(dir.resolve("calnonor-cinematic-studio.json.previous")));
        assertTrue(Files.readString(studio).contains("\"extra\": 7"));
    }
}
