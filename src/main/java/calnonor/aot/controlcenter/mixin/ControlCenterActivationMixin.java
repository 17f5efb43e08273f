/*
 * Hooks the rebalance abilities so the control-center trigger moves the pilot between crystal and
 * nape and the hardened block pays the nape discount. The HEAD injection lets
 * ControlCenterMotion.toggle answer first. The original runs only when toggle returns null, and
 * the RETURN injection then retracts the crystal if that run succeeded.
 */
package calnonor.aot.controlcenter.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.WarhammerTitanEntity;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanRebalanceAbilities;
import calnonor.aot.balance.CalnoNorWarhammerAbilityState;
import calnonor.aot.controlcenter.ControlCenterMotion;
import calnonor.aot.controlcenter.ControlCenterTransfer;

@Mixin(value = CalnoNorTitanRebalanceAbilities.class, remap = false)
public abstract class ControlCenterActivationMixin {

	/**
	 * require = 2 demands that both reads of the block stamina cost in triggerHardenedBlock are
	 * matched, or mixin application fails.
	 */
	@ModifyExpressionValue(method = "triggerHardenedBlock", at = @At(value = "FIELD", target = "Lcalnonor/aot/balance/CalnoNorTitanBalance$WarhammerAbilities;hardenedBlockStaminaCost:F"), require = 2)
	private static float calnonor$applyNapeBlockCost(
			float original,
			WarhammerTitanEntity titan) {
		return ControlCenterTransfer.skillStaminaCost(titan, original);
	}

	@Inject(method = "triggerControlCenter", at = @At("HEAD"), cancellable = true)
	private static void calnonor$toggleControlPosition(WarhammerTitanEntity titan,
			class_3222 player,
			CallbackInfoReturnable<Boolean> callback) {
		Boolean handled = ControlCenterMotion.toggle(titan, player);
		// A non-null answer cancels the original method with that value; null lets it proceed.
		if (handled != null) {
			callback.setReturnValue(handled);
		}
	}

	@Inject(method = "triggerControlCenter", at = @At("RETURN"))
	private static void calnonor$startControlPosition(WarhammerTitanEntity titan,
			class_3222 player,
			CallbackInfoReturnable<Boolean> callback) {
		// Retraction starts only after a successful trigger has left the control center active,
		// the titan still in the crystal phase and a crystal that can be retracted.
		if (!callback.getReturnValueZ()
				|| !(titan instanceof ControlCenterTransfer transfer)
				|| !(titan instanceof CalnoNorWarhammerAbilityState state)
				|| !state.calnonor$isControlCenterActive()
				|| transfer.calnonor$controlTransferPhase() != ControlCenterTransfer.CRYSTAL
				|| !transfer.calnonor$canRetractCrystal()) {
			return;
		}
		transfer.calnonor$retractCrystal();
	}
}
