/*
 * Makes the display, input and canonical name lookups in ShifterNames192 map any case variant of
 * "beast_ram" to the exact ram id before the original runs; other names pass through unchanged.
 */
package calnonor.aot.ram.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.commands.ShifterNames192;
import calnonor.aot.ram.RamSkill;

@Mixin(value = ShifterNames192.class, remap = false)
abstract class CommandNamesMixin {
    @Inject(method = {"display", "input", "canonical"}, at = @At("HEAD"), cancellable = true)
    private static void calnonor$parseRam(String value, CallbackInfoReturnable<String> source) {
        if (RamSkill.isRam(value)) {
            source.setReturnValue(RamSkill.ID);
        }
    }
}
