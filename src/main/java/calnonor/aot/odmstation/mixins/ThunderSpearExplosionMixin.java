/*
 * Redirects the damage call inside class_1927.method_8348 so that each hit entity takes the amount
 * from ThunderSpearDamage1968.scale, which gets the target, the source and the original amount.
 */
package calnonor.aot.odmstation.mixins;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1927;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.odmstation.ThunderSpearDamage1968;

/** Scales explosion damage through the RL spear damage calibration. */
@Mixin(value = class_1927.class, remap = false)
public abstract class ThunderSpearExplosionMixin {
    @Redirect(method = "method_8348", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"), remap = false)
    private boolean calnonor$calibratedBlast(class_1297 target, class_1282 source, float amount) {
        // The boolean from method_5643 is returned unchanged, so the caller still sees whether the
        // hit landed.
        return target.method_5643(source, ThunderSpearDamage1968.scale(target, source, amount));
    }
}
