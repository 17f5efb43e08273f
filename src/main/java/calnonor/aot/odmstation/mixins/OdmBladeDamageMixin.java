package calnonor.aot.odmstation.mixins;

import daot.BladeAttackTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.odmstation.OdmTuningData;
import calnonor.aot.odmstation.OdmUpgradeCatalog;

/**
 * Scales blade damage dealt by a player with the upgrade of the blade in the
 * main hand, or the off hand when the main hand holds no supported blade.
 */
@Mixin(value = BladeAttackTracker.class, remap = false)
public abstract class OdmBladeDamageMixin {
    /**
     * Only hits whose source resolves to a player are scaled. Any other source passes its amount
     * through unchanged.
     */
    @Redirect(method = "hitEntity", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z"), remap = false)
    private static boolean calnonor$scaledBladeImpact(class_1309 target, class_1282 source, float amount) {
        if (source.method_5529() instanceof class_3222 player) {
            class_1799 blade = player.method_6047();
            // The off hand is used only when the main-hand stack is not a supported blade.
            if (!OdmTuningData.supports(blade, "blade")) blade = player.method_6079();
            amount = OdmUpgradeCatalog.damage(amount, OdmTuningData.upgrade(blade, "blade"));
        }
        return target.method_5643(source, amount);
    }
}
