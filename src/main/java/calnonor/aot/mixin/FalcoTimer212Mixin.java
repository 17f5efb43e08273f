/*
 * Replaces the literal 20L cooldown in FalcoEntity197's toggle with CooldownPolicy212's value for
 * winged form, passing 20 as the fallback. Priority 400 orders it among other mixins on that
 * class.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.falco.FalcoEntity197", remap = false, priority = 400)
public abstract class FalcoTimer212Mixin {
    @ModifyConstant(method = "toggle", constant = @Constant(longValue = 20L), require = 1)
    private long cooldown212(long fallback) {
        return CooldownPolicy212.ticks("titan", "falco_jaw.winged_form", (int) fallback);
    }
}
