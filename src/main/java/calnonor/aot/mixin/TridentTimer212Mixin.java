/*
 * Replaces two int literals in WarTridentAbilities.activateInternal, 1200 and 2400, with the
 * result of CooldownPolicy212.ticks under the "titan" category. The original literal is passed as
 * its last argument.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.skill.WarTridentAbilities", remap = false, priority = 400)
public abstract class TridentTimer212Mixin {
    /**
     * Every 1200 literal in activateInternal goes through this, and require = 1 fails loading if
     * none exists.
     */
    @ModifyConstant(method = "activateInternal", constant = @Constant(intValue = 1200), require = 1)
    private static int fire212(int v) { return CooldownPolicy212.ticks("titan", "war_trident.fire_curtain", v); }

    @ModifyConstant(method = "activateInternal", constant = @Constant(intValue = 2400), require = 1)
    private static int sea212(int v) { return CooldownPolicy212.ticks("titan", "war_trident.lava_sea", v); }
}
