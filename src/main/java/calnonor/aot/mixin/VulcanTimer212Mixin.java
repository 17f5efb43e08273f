/*
 * Replaces two long literals in VulcanMagmaAbilities with CooldownPolicy212.ticks results under
 * the "titan" category: 1200 in activateFissure, and 500 in toggleFireRain and tick.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.skill.VulcanMagmaAbilities", remap = false, priority = 400)
public abstract class VulcanTimer212Mixin {
    /**
     * The long literal is narrowed to int for ticks and the int result widens back to long; for
     * example, 1200L goes in as 1200.
     */
    @ModifyConstant(method = "activateFissure", constant = @Constant(longValue = 1200L), require = 1)
    private static long fissure212(long v) { return CooldownPolicy212.ticks("titan", "vulcan.magma_fissure", (int) v); }

    /**
     * require = 2 needs at least two 500L replacements across the two listed methods.
     */
    @ModifyConstant(method = {"toggleFireRain", "tick"}, constant = @Constant(longValue = 500L), require = 2)
    private static long rain212(long v) { return CooldownPolicy212.ticks("titan", "vulcan.fire_rain", (int) v); }
}
