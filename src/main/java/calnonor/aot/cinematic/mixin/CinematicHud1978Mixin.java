/*
 * Wraps method_1753 and chooses, on every call, between drawing the normal output and drawing
 * CinematicClient331.render. The two are never drawn together.
 */
package calnonor.aot.cinematic.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.cinematic.CinematicClient331;

@Mixin(value = class_329.class, remap = false, priority = 2200)
public abstract class CinematicHud1978Mixin {

    @WrapMethod(method = "method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V", remap = false)
    private void calnonor$cinemaHud(
            class_332 context,
            class_9779 tickCounter,
            Operation<Void> original) {
        // While the cinematic hides the HUD, draw its overlay instead of the normal one.
        if (CinematicClient331.hideHud()) {
            // When this branch runs, the original method is not called at all.
            CinematicClient331.render(context, tickCounter);
        } else {
            original.call(context, tickCounter);
        }
    }
}
