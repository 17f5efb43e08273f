/*
 * Applies the nape stamina discount to the result of the Math.max(float, float) call in
 * CosmicWarhammerAbilities.activate.
 */
package calnonor.aot.controlcenter.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.controlcenter.ControlCenterTransfer;
import calnonor.aot.skill.CosmicWarhammerAbilities;

@Mixin(value = CosmicWarhammerAbilities.class, remap = false)
public abstract class ControlCenterCosmicStaminaMixin {

	/**
	 * require and allow of 1 pin the hook to exactly one such call, so a second Math.max there
	 * would fail application.
	 */
	@ModifyExpressionValue(method = "activate", at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(FF)F"), require = 1, allow = 1)
	private static float calnonor$applyNapeAstralCost(float original,
			class_3222 player,
			ShifterTitan titan) {
		// Only Warhammer titans get the discount; other shifters pay the original amount.
		if (titan instanceof WarhammerTitanEntity warhammer) {
			return ControlCenterTransfer.skillStaminaCost(warhammer, original);
		}
		return original;
	}
}
