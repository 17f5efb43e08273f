/*
 * Wraps method_3196 so that the original is always computed first. When that value is finite and
 * CinematicClient331 owns the camera's method_19331 entity, CinematicClient331.fov replaces it
 * using tickDelta. Otherwise the value is returned unchanged.
 */
package calnonor.aot.cinematic.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.cinematic.CinematicClient331;

@Mixin(value = class_757.class, remap = false, priority = 2200)
public abstract class CinematicFov336Mixin {

    @WrapMethod(method = "method_3196(Lnet/minecraft/class_4184;FZ)D", remap = false)
    private double calnonor$cinematicFov(
            class_4184 camera,
            float tickDelta,
            boolean changingFov,
            Operation<Double> original
    ) {
        double baseFov = original.call(camera, tickDelta, changingFov);
        return Double.isFinite(baseFov)
                && CinematicClient331.ownsCamera(camera.method_19331())
                ? CinematicClient331.fov(baseFov, tickDelta)
                : baseFov;
    }
}
