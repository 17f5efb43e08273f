/*
 * Under free access the first-titan ritual is bypassed: requiresRitual answers false, and
 * reconcilePlayer and markComplete are cancelled before their bodies run. As a result, no ritual
 * completion is recorded or reconciled while access is free. With the rule on, all three methods
 * behave as before.
 */
package calnonor.aot.progression1980.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.progression1980.ProgressionRule1980;

@Mixin(value = CalnoNorFirstTitanInheritance.class, remap = false)
public abstract class FirstRitual1980Mixin {
    @Inject(method = "requiresRitual", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ritual(final class_3222 player, final CallbackInfoReturnable<Boolean> returnable) {
        if (ProgressionRule1980.free(player)) returnable.setReturnValue(false);
    }

    @Inject(method = {"reconcilePlayer", "markComplete"}, at = @At("HEAD"), cancellable = true, require = 1)
    private static void earned(final class_3222 player, final CallbackInfo info) {
        if (ProgressionRule1980.free(player)) info.cancel();
    }
}
