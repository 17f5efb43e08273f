/*
 * Rewrites the gas amount given to consumeGas as the method starts, passing it through
 * OdmTuningData.fractionalCost with the stack's gas factor, so every use of that method follows
 * the upgrade.
 */
package calnonor.aot.odmstation.mixins;

import daot.ODMGearItem;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.odmstation.OdmTuningData;

/** Applies the RL gas capacity modifier to gas consumption. */
@Mixin(value = ODMGearItem.class, remap = false)
public abstract class OdmGasConsumptionMixin {
    /**
     * With argsOnly, ordinal 0 picks the first int argument, amount, and not extra.
     */
    @ModifyVariable(method = "consumeGas", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static int calnonor$gasUsage(int amount, class_1799 stack, int extra, class_1657 player) {
        return OdmTuningData.fractionalCost(stack, "gas", amount,
                OdmTuningData.upgrade(stack, "gas").gas());
    }
}
