/*
 * Wraps ModNetworking.handleTitanAbility. At its head, SkillStaminaPercent245.beginNative runs,
 * and then VariantInheritedTuning239.beforeNative decides whether the ability may proceed,
 * cancelling the call on false. At each return of the original method, the percent tracking ends
 * and VariantInheritedTuning239.finishNative247 runs.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.settings.SkillStaminaPercent245;
import calnonor.aot.settings.VariantInheritedTuning239;

@Mixin(targets = "daot.network.ModNetworking", remap = false, priority = 1000)
public abstract class VariantInheritedNative239Mixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$variantCost(class_3222 player, int ability, CallbackInfo ci) {
        // beginNative is called before the gate, so it runs whether or not beforeNative lets the
        // ability through.
        SkillStaminaPercent245.beginNative(player, ability);
        if (!VariantInheritedTuning239.beforeNative(player, ability)) ci.cancel();
    }

    @Inject(method = "handleTitanAbility", at = @At("RETURN"), remap = false)
    private static void calnonor$percentEnd245(class_3222 player, int ability, CallbackInfo ci) {
        // endNative runs before finishNative247, the reverse of the order used at the head.
        SkillStaminaPercent245.endNative(player);
        VariantInheritedTuning239.finishNative247(player);
    }
}
