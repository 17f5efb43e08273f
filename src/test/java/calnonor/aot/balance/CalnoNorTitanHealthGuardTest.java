/*
 * Tests the health guard on a spawned warhammer titan. After a 40-point hit, setting its health
 * back to max is undone on the next tick, and health then stays put for 198 more ticks. On the
 * tick after that it gains the larger of 1 and 0.25 % of max. A recovery declared through
 * allowScriptedRecovery is kept.
 */
package calnonor.aot.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server tick rolls back unscripted healing of shifter titans and regenerates slowly after 10 s. */
class CalnoNorTitanHealthGuardTest {
    private class_1309 titan;

    @AfterEach
    void discard() {
        if (titan != null) titan.method_31472();
        TestHost.get().player().method_6033(TestHost.get().player().method_6063());
    }

    @Test
    void unscriptedHealingIsRolledBackThenSlowRegenerationStarts() {
        TestHost.type("spawn dannys-aot:warhammer_titan 30 64 30", "tick");
        for (class_1297 entity : TestHost.get().server().method_30002().method_27909())
            if (entity instanceof daot.WarhammerTitanEntity warhammer) titan = warhammer;
        float max = titan.method_6063();
        String out = TestHost.type("hurt " + titan.method_5628() + " 40", "tick");
        float hurt = titan.method_6032();
        assertTrue(hurt < max, out);

        titan.method_6033(max); // healing no script asked for
        TestHost.type("tick");
        assertEquals(hurt, titan.method_6032(), 0.01F);

        // The hurt tick, the rollback tick and these 198 make 200 ticks, 10 s at 20 ticks per
        // second, so regeneration first shows on the next tick.
        TestHost.type("tick 198");
        assertEquals(hurt, titan.method_6032(), 0.01F, "no regeneration within 10 s of the damage");
        TestHost.type("tick");
        // With a max of 1000 the step is 2.5, and below a max of 400 the floor of 1 applies.
        assertEquals(hurt + Math.max(1.0F, max * 0.0025F), titan.method_6032(), 0.01F);

        CalnoNorTitanHealthGuard.allowScriptedRecovery(titan, max);
        TestHost.type("tick");
        assertEquals(max, titan.method_6032(), 0.01F, "scripted recovery is kept");
    }
}
