/*
 * Checks that changing a rule resyncs connected players on the next tick: the titan skill
 * inheritance rule resends the titan menu unlocks, the custom HUD rule resends progression, and an
 * idle tick sends nothing. Both rules are set back to true in finally.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class CalnoNorGameRulesTest {
    @Test
    void ruleChangesResyncThePlayers() {
        class_3222 player = TestHost.get().player();
        TestHost.type("tick");
        try {
            String out = TestHost.type("/calnonor gamerule calnonorTitanSkillInheritance false", "tick");
            assertTrue(out.contains("re-legal-aot:titan_menu_unlocks delivered to the client"), out);
            assertFalse(CalnoNorGameRules.skillInheritance(player));
            // TestHost.command returns 0 for this query while the rule is false.
            assertEquals(0, TestHost.get().command("calnonor gamerule calnonorTitanSkillInheritance"));
            out = TestHost.type("/gamerule calnonorCustomHud false", "tick");
            assertTrue(out.contains("re-legal-aot:progression_sync delivered to the client"), out);
            assertFalse(TestHost.type("tick").contains("progression_sync"), "only on a change");
        } finally {
            TestHost.type("/calnonor gamerule calnonorTitanSkillInheritance true", "/gamerule calnonorCustomHud true", "tick");
        }
        assertTrue(CalnoNorGameRules.skillInheritance(player));
    }
}
