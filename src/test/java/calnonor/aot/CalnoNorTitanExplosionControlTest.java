/*
 * Covers the transform explosion game rule from two sides. The first test checks that
 * CalnoNorTitanExplosionControl's allows and allowsForTitan answer true by default, false while
 * the rule is off, and true again after finally restores it. The second reads the injection
 * targets from three ColossalSpawnPerformanceMixin handlers and checks that onPlayerShift still
 * calls each of them, then shifts a real colossal titan and checks that a titan placed near it
 * lost health.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.mixin.ColossalSpawnPerformanceMixin;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The calnonorTitanTransformExplosions game rule decides whether a shift may explode. Its only reader is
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

    /** The shift makes the shockwave query (on the box it widens) and the explosion sound the mixin gates; the query's titans are hurt. */
    @Test
    void colossalShiftMakesTheShockwaveQueryAndSoundTheMixinGates() throws Exception {
        // Collectors.toMap without a merge function throws IllegalStateException on a repeated
        // key, so two handlers sharing a name fail the test here.
        Map<String, Method> handlers = Arrays.stream(ColossalSpawnPerformanceMixin.class.getDeclaredMethods()).collect(Collectors.toMap(Method::getName, m -> m));
        // A renamed handler makes handlers.get return null, and the chain throws
        // NullPointerException before any assert.
        List<String> targets = List.of(handlers.get("calnonor$capTransformationShockwaveEntityQuery").getAnnotation(ModifyArg.class).at().target(),
                handlers.get("calnonor$gateTransformationShockwaveEntities").getAnnotation(Redirect.class).at().target(),
                handlers.get("calnonor$gateTransformationExplosionSound").getAnnotation(Redirect.class).at().target());
        assertTrue(TestHost.callsIn(ColossalTitanEntity.class, "onPlayerShift").containsAll(targets), targets.toString());

        class_3218 world = TestHost.get().server().method_30002();
        var player = TestHost.get().player();
        ColossalTitanEntity titan = DannysAot.COLOSSAL_TITAN.method_5883(world);
        class_1309 near = DannysAot.TITAN.method_5883(world);
        // The two titans stand 40 blocks apart on x, 3600 against 3640, and the near one must come
        // out of the shift hurt.
        titan.method_5814(3600, 64, 3600);
        near.method_5814(3640, 64, 3600);
        world.method_8649(titan);
        world.method_8649(near);
        try {
            titan.onPlayerShift(player);
            assertTrue(near.method_6032() < near.method_6063());
        } finally {
            player.method_5848();
            player.method_5814(0, 64, 0);
            // The titan's nape and eye entities are discarded along with it and the second titan,
            // so none stay in the shared world.
            List.of(titan, titan.getNapeEntity(), titan.getEyeEntity(), near).forEach(e -> e.method_31472());
        }
    }
}
