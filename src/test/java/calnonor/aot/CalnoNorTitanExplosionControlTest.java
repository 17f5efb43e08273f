package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

/**
 * calnonorTitanTransformExplosions decides whether a shift may explode. Its only reader is
 * ColossalSpawnPerformanceMixin (not applied here), so the test asks the helper that mixin calls.
 */
class CalnoNorTitanExplosionControlTest {
    @Test
    void transformExplosionsFollowTheGameRule() {
        class_3218 world = TestHost.get().server().method_30002();
        assertTrue(CalnoNorTitanExplosionControl.allows(world, TestHost.get().player()), "on by default");
        try {
            assertTrue(TestHost.type("/gamerule calnonorTitanTransformExplosions false").contains("is now set to: false"));
            assertFalse(CalnoNorTitanExplosionControl.allows(world, TestHost.get().player()));
            assertFalse(CalnoNorTitanExplosionControl.allowsForTitan(daot.DannysAot.COLOSSAL_TITAN.method_5883(world)));
        } finally {
            TestHost.type("/gamerule calnonorTitanTransformExplosions true");
        }
        assertTrue(CalnoNorTitanExplosionControl.allowsForTitan(daot.DannysAot.COLOSSAL_TITAN.method_5883(world)));
    }
}
