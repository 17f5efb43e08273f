/*
 * Switches the calnonorCinematicTransformations game rule by command and checks three things: the
 * server confirms the change, the cinematic_rule338 payload reaches the client, and
 * CinematicRuleClient338.enabled follows the new value. The second test checks that a value that
 * is not a boolean produces an error line.
 */
package calnonor.aot.cinematic.rule;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import org.junit.jupiter.api.Test;

class CinematicRuleTest {
    @Test
    void clientFollowsTheGameRule() {
        String out = TestHost.type("/gamerule calnonorCinematicTransformations false", "tick");
        assertTrue(out.contains("Gamerule calnonorCinematicTransformations is now set to: false"), out);
        assertTrue(out.contains("[payload S2C] re-legal-aot:cinematic_rule338 delivered to the client"), out);
        assertFalse(CinematicRuleClient338.enabled());

        out = TestHost.type("/gamerule calnonorCinematicTransformations true", "tick");
        assertTrue(out.contains("re-legal-aot:cinematic_rule338"), out);
        assertTrue(CinematicRuleClient338.enabled());
    }

    @Test
    void ruleRejectsANonBooleanValue() {
        String out = TestHost.type("/gamerule calnonorCinematicTransformations maybe");
        assertTrue(out.contains("[error]"), out);
    }
}
