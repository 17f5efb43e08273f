/*
 * Lends the icon map and drawing helpers of CalnoNorTitanScreen to the skin wheel, so both screens
 * share one icon table and one look. SkinWheelScreen206 calls each helper statically from its
 * render and naming code.
 */
package calnonor.aot.client.skinwheel.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

import calnonor.aot.client.gui.CalnoNorTitanScreen;

/**
 * These methods bind to static members of CalnoNorTitanScreen under the names given, without
 * remapping. The bodies are replaced at load; if this mixin is not applied, a call throws
 * AssertionError.
 */
@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public interface SkinWheelStyle206 {
    /**
     * Map keyed by titan id. The wheel looks up the entry first and then its base id.
     */
    @Accessor("ICONS")
    static Map<String, class_2960> icons() {
        throw new AssertionError();
    }

    @Invoker("displayName")
    static String name(String id) {
        throw new AssertionError();
    }

    @Invoker("fillDisc")
    static void disc(class_332 graphics, int cx, int cy, int radius, int color) {
        throw new AssertionError();
    }

    /**
     * Takes the outer radius before the inner one. Callers pass the larger first, e.g. outer + 9
     * then outer + 6.
     */
    @Invoker("fillRing")
    static void ring(class_332 graphics, int cx, int cy, int outer, int inner, int color) {
        throw new AssertionError();
    }

    @Invoker("drawRay")
    static void ray(class_332 graphics, int cx, int cy, int inner, int outer, double angle, int color) {
        throw new AssertionError();
    }

    @Invoker("drawArcBand")
    static void arc(class_332 graphics, int cx, int cy, int inner, int outer, double center, double sweep, int color) {
        throw new AssertionError();
    }

    @Invoker("renderElectricity")
    static void electricity(class_332 graphics, int cx, int cy, int radius, int tick) {
        throw new AssertionError();
    }

    @Invoker("blitScaled")
    static void icon(class_332 graphics, class_2960 texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        throw new AssertionError();
    }
}
