/*
 * Wraps the static consumeGas method of the listed item classes and replaces the requested amount
 * with a calibrated cost before the original method runs.
 */
package calnonor.aot.loskay1979.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.odmstation.OdmTuningData;

/**
 * Scales gas consumption by the stack's gas calibration; creative players
 * pay the unscaled amount.
 */
@Pseudo
@Mixin(targets = {
        "cn.blockforge.royalattire.item.OdmGearItem",
        "cn.blockforge.royalattire.item.OdmGasLink"
}, remap = false)
public abstract class LosKayGasCost1979Mixin {
    @WrapMethod(method = "consumeGas", remap = false)
    private static boolean calnonor$calibratedGas(
            class_1799 stack,
            int amount,
            class_1657 player,
            Operation<Boolean> operation) {
        // The cost comes from OdmTuningData.fractionalCost using the stack's gas upgrade value. A
        // null player also takes this calibrated path; only a non-null player for whom method_7337
        // holds keeps the raw amount.
        int cost = player != null && player.method_7337() ? amount
                : OdmTuningData.fractionalCost(stack, "gas", amount,
                OdmTuningData.upgrade(stack, "gas").gas());
        // Only the amount changes: the stack and player are passed through, and the original
        // method's result is returned.
        return operation.call(stack, cost, player);
    }
}
