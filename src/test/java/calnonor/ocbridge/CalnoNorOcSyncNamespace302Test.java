package calnonor.ocbridge;

import static org.junit.jupiter.api.Assertions.*;

import daotoc.content.OcContentSync;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The studio mod's sync patterns widened to Re-Legal assets, run through the helper CalnoNorOcSync302Mixin calls on compile. */
class CalnoNorOcSyncNamespace302Test {
    @Test
    void syncPatternsTakeReLegalAssetsAndNothingElse() {
        var widened = OcContentSync.patterns().stream().map(CalnoNorOcSyncNamespace302::acceptNamespace).map(Pattern::compile).toList();
        assertTrue(widened.stream().anyMatch(p -> p.matcher("assets/re-legal-aot/geo/founders/ymir.geo.json").matches()));
        assertTrue(widened.stream().anyMatch(p -> p.matcher("assets/dannys-aot/textures/entity/armored.png").matches()), "the original paths still sync");
        assertFalse(widened.stream().anyMatch(p -> p.matcher("assets/re-legal-aot/lang/en_us.json").matches()), "only the synced folders");
        assertFalse(widened.stream().anyMatch(p -> p.matcher("assets/other-mod/geo/x.geo.json").matches()));
        // A pattern that is not a dannys-aot path pattern is left as it is.
        assertEquals("^(data/dannys-aot/.+)$", CalnoNorOcSyncNamespace302.acceptNamespace("^(data/dannys-aot/.+)$"));
        assertEquals("assets/dannys-aot/.+", CalnoNorOcSyncNamespace302.acceptNamespace("assets/dannys-aot/.+"));
    }
}
