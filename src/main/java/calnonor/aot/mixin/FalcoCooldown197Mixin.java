/*
 * Supplies cooldown figures for the winged form skill so that the shared cooldown API reflects the
 * Falco entity's own flight timer instead of the generic store.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class FalcoCooldown197Mixin {
    @Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true)
    private static void falcoRemaining(class_1297 entity, String titan, String skill, CallbackInfoReturnable<Integer> info) {
        if (entity instanceof FalcoEntity197 falco && "falco_jaw.winged_form".equals(skill)) {
            // While winged, the remaining time reads 0; otherwise it is flightCooldown(). Any
            // other skill or entity falls through.
            info.setReturnValue(falco.winged() ? 0 : falco.flightCooldown());
        }
    }
    @Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true)
    private static void falcoTotal(String titan, String skill, CallbackInfoReturnable<Integer> info) {
        // A total of 20 ticks is reported for winged form, whatever the titan.
        if ("falco_jaw.winged_form".equals(skill)) info.setReturnValue(20);
    }
}
