/*
 * Checks the calnonorProgression game rule. Before the switch, the test host's player has no
 * progression access and no hero. Turning the rule off by command must deliver its payload to the
 * client, make progression free, and make the access and hero reads equal
 * CalnoNorTitanEligibility.canHoldTitan, while an unknown hero and the earned titan read still
 * answer false. The finally block turns the rule back on, and the last two asserts show that the
 * restore reached both client and server.
 */
package calnonor.aot.progression1980;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.TestHost;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class ProgressionRule1980Test {
    @Test
    void ruleOffMakesProgressionFreeButEarnedReadsStayReal() {
        class_3222 player = TestHost.get().player();
        String hero = CalnoNorHeroCatalog.IDS.get(0);
        assertFalse(ProgressionAccess1980.allowed(player));
        assertFalse(ProgressionAccess1980.hero(player, hero));
        try {
            String out = TestHost.type("/gamerule calnonorProgression false", "tick");
            assertTrue(out.contains("re-legal-aot:progression_rule1980 delivered to the client"), out);
            assertFalse(ProgressionRuleClient1980.enabled());
            assertTrue(ProgressionRule1980.free(player));
            assertEquals(CalnoNorTitanEligibility.canHoldTitan(player), ProgressionAccess1980.allowed(player));
            assertEquals(CalnoNorTitanEligibility.canHoldTitan(player), ProgressionAccess1980.hero(player, hero));
            assertFalse(ProgressionAccess1980.hero(player, "no_such_hero"));
            assertFalse(ProgressionRule1980.earnedHasTitan(player, "attack"));
        } finally {
            TestHost.type("/gamerule calnonorProgression true", "tick");
        }
        assertTrue(ProgressionRuleClient1980.enabled());
        assertFalse(ProgressionRule1980.free(player));
    }
}
