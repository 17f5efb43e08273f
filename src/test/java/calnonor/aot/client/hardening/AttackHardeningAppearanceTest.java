/*
 * Checks the Attack titan's per-bone hardening opacity as its mode is cycled: off, then hands,
 * then hands and heels, then off again. Each change fades linearly over 20 ticks, with the partial
 * tick added to the ticks already passed. The titan is spawned far from the origin and discarded
 * in finally.
 */
package calnonor.aot.client.hardening;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calnonor.aot.TestHost;
import daot.AttackTitanEntity;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

class AttackHardeningAppearanceTest {
    /**
     * The opacity AttackHardeningLayer (added by AttackHardeningRendererMixin) draws each bone with: hands in
     * mode 1, hands and heels in mode 2, no other bone, fading over 20 ticks.
     */
    @Test
    void handsThenHeelsHardenFadingOverTwentyTicks() {
        class_3218 world = TestHost.get().server().method_30002();
        String out = TestHost.type("spawn dannys-aot:attack_titan 3300 64 3300");
        // The spawn reply ends with the entity id after "entity ", and that id is used to look the
        // titan up.
        AttackTitanEntity titan = (AttackTitanEntity) world.method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
        try {
            titan.cycleHardening();
            // No tick has passed since the cycle, so the fade is still at 0.
            assertEquals(0f, AttackHardeningAppearance.opacity(titan, "hand_l", 0f));
            TestHost.type("tick 10");
            // 10 ticks plus a partial tick of 0.5 gives 10.5 of 20, which is 0.525.
            assertEquals(0.525f, AttackHardeningAppearance.opacity(titan, "hand_l", 0.5f), 1e-4);
            assertEquals(0f, AttackHardeningAppearance.opacity(titan, "heel_r", 0.5f), "mode 1 hardens the hands only");
            TestHost.type("tick 10");
            assertEquals(1f, AttackHardeningAppearance.opacity(titan, "hand_r", 0f));

            titan.cycleHardening();
            TestHost.type("tick 20");
            assertEquals(1f, AttackHardeningAppearance.opacity(titan, "heel_l2", 0f));
            assertEquals(1f, AttackHardeningAppearance.opacity(titan, "hand_r", 0f));
            assertEquals(0f, AttackHardeningAppearance.opacity(titan, "head", 0f));

            titan.cycleHardening();
            TestHost.type("tick 5");
            // The third cycle turns hardening off, and 5 ticks into the 20-tick fade leaves 1 -
            // 5/20 = 0.75.
            assertEquals(0.75f, AttackHardeningAppearance.opacity(titan, "heel_l", 0f), 1e-4, "fades out the same way");
        } finally {
            // Runs even when an assertion fails, so the titan never stays in the world.
            titan.method_31472();
        }
    }
}
