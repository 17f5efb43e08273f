/*
 * Hooks two static checks on CustomCarrier so that FalcoShifter197 entities get their own answers.
 * Both hooks run before the original body, and any other entity falls through to it unchanged.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoShifter197;
import calnonor.aot.fix177.CustomCarrier;

@Mixin(value = CustomCarrier.class, remap = false)
public abstract class FalcoCarrier197Mixin {
    @Inject(method = "supported", at = @At("HEAD"), cancellable = true)
    private static void falcoSupported(Object entity, CallbackInfoReturnable<Boolean> info) {
        // Forces true for Falco shifters without consulting the original check.
        if (entity instanceof FalcoShifter197) info.setReturnValue(true);
    }

    @Inject(method = "vulnerable", at = @At("HEAD"), cancellable = true)
    private static void falcoVulnerable(Object entity, CallbackInfoReturnable<Boolean> info) {
        // Returns the entity's own vulnerable() answer instead of the generic rule.
        if (entity instanceof FalcoShifter197 falco) info.setReturnValue(falco.vulnerable());
    }
}
