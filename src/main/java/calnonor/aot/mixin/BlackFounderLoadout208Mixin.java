/*
 * Makes CalnoNorTitanLoadout.normalize return "founding" for any result that
 * BlackFounderSkin208.valid accepts, so that skin shares the founding slots.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.variant.BlackFounderSkin208;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class BlackFounderLoadout208Mixin {
    @Inject(method = "normalize", at = @At("RETURN"), cancellable = true, require = 1)
    private static void blackFounderSharedSlots208(String id, CallbackInfoReturnable<String> cir) {
        // The check runs on the already-normalized return value, not the raw id. Any result that
        // valid rejects passes through unchanged.
        if (BlackFounderSkin208.valid(cir.getReturnValue())) {
            cir.setReturnValue("founding");
        }
    }
}
