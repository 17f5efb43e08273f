/*
 * Replaces the fixed 2400-tick timer in PrimordialLegion203 with a value from CooldownPolicy212,
 * keyed by "titan" and the legion skill id.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.founding.PrimordialLegion203", remap = false,
        priority = 400)
public abstract class LegionTimer212Mixin {

    /**
     * require = 2 makes loading fail unless the long constant is replaced at least twice across
     * startCooldown and remaining.
     */
    @ModifyConstant(method = {"startCooldown", "remaining"}, constant =
            @Constant(longValue = 2400L),
            require = 2)
    private static long deadline212(long ticks) {
        // The long is narrowed to int for the policy call and widened back on return; 2400 fits
        // without loss.
        return CooldownPolicy212.ticks("titan",
                "founding.primordial_legion", (int)ticks);
    }

    @ModifyConstant(method = "activate", constant =
            @Constant(intValue = 2400),
            require = 1)
    private static int tracked212(int ticks) {
        return CooldownPolicy212.ticks("titan",
                "founding.primordial_legion", ticks);
    }
}
