/*
 * Rewrites the wear amount given to damageBlade as the method starts, passing it through
 * OdmTuningData.fractionalCost with the stack's blade wear factor, so every wear path through that
 * method follows the upgrade.
 */
package calnonor.aot.odmstation.mixins;

import daot.BladeItem;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.odmstation.OdmTuningData;

/** Applies the RL blade's durability modifier to its existing wear formula. */
@Mixin(value = BladeItem.class, remap = false)
public abstract class OdmBladeWearMixin {
    /**
     * With argsOnly, ordinal 0 picks the first int argument, amount; extra and holder reach the
     * method as passed.
     */
    @ModifyVariable(method = "damageBlade", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static int calnonor$bladeWear(int amount, class_1799 stack, int extra, class_1309 holder) {
        return OdmTuningData.fractionalCost(stack, "blade", amount,
                OdmTuningData.upgrade(stack, "blade").wear());
    }
}
