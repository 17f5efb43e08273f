/*
 * Makes CalnoNorTitanUpgrades follow TitanPointRule211. When the rule is off, upgrade returns
 * false before its body runs and the four stat multipliers return 1.0, so stats are not scaled.
 * growthMultiplier checks the player-independent current() rather than enabled(p). serialize
 * always gets the rule state appended, whether the rule is on or off.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.rules.TitanPointRule211;

@Mixin(value = CalnoNorTitanUpgrades.class, remap = false)
public abstract class TitanPoints211Mixin {
    @Inject(method = "upgrade", at = @At("HEAD"), cancellable = true, require = 1)
    private static void gate(class_3222 p, String s, CalnoNorTitanUpgrades.Attribute a,
        CallbackInfoReturnable<Boolean> cir) {
        // Returning false at HEAD skips the whole upgrade body, so no points or attributes change
        // while the rule is off.
        if (!TitanPointRule211.enabled(p)) cir.setReturnValue(false);
    }

    @Inject(method = "growthMultiplier", at = @At("HEAD"), cancellable = true, require = 1)
    private static void full(int level, CallbackInfoReturnable<Double> cir) {
        // current() takes no player, so this gate does not depend on who is growing; an off rule
        // makes growth 1.0 at every level.
        if (!TitanPointRule211.current()) cir.setReturnValue(1.0D);
    }

    /**
     * require = 4 demands that all four named methods are found and injected.
     */
    @Inject(method = {"healthMultiplier", "damageMultiplier", "resistanceMultiplier", "staminaMultiplier"},
        at = @At("HEAD"), cancellable = true, require = 4)
    private static void noScaling(class_1657 p, String t, CallbackInfoReturnable<Double> cir) {
        if (!TitanPointRule211.enabled(p)) cir.setReturnValue(1.0D);
    }

    @Inject(method = "serialize", at = @At("RETURN"), cancellable = true, require = 1)
    private static void flag(class_1657 p, CallbackInfoReturnable<String> cir) {
        // Example: if serialize returned "lvl=3" and the rule is on, the result becomes
        // "lvl=3;titan_stat_upgrades=true".
        cir.setReturnValue(cir.getReturnValue() + ";titan_stat_upgrades=" + TitanPointRule211.enabled(p));
    }
}
