/*
 * Checks the primordial attack skin through the skin commands. Status first shows it locked.
 * Unlock marks it unlocked and also grants the attack titan, and select then marks it selected.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import org.junit.jupiter.api.*;

class PrimordialCommand277Test {
    private Set<String> saved;

    @BeforeEach
    void save() { saved = CalnoNorCommandsTest.keep(); }

    @AfterEach
    void restore() { CalnoNorCommandsTest.restore(saved); }

    @Test
    void primordialSkinThroughTheSkinCommands() {
        String out = TestHost.type("/calnonor skin status Player");
        assertTrue(out.contains("Primordial Attack Titan: locked"), out);
        out = TestHost.type("/calnonor skin unlock Player attack_primordial", "/calnonor skin status Player");
        // The line end is matched, under either newline style, so that the later "unlocked,
        // selected" wording could not pass this check.
        assertTrue(out.contains("Primordial Attack Titan: unlocked\n") || out.contains("Primordial Attack Titan: unlocked\r"), out);
        assertTrue(CalnoNorTitanMenuServer.hasTitan(TestHost.get().player(), "attack"), "granted through the attack titan");
        out = TestHost.type("/calnonor skin select Player attack_primordial", "/calnonor skin status Player");
        assertTrue(out.contains("Primordial Attack Titan: unlocked, selected"), out);
    }
}
