/*
 * Routes the stamina drains in the titan's attack, thorn, spike, impale and tick code through the
 * nape discount.
 */
package calnonor.aot.controlcenter.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.WarhammerTitanEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.controlcenter.ControlCenterTransfer;

@Mixin(value = WarhammerTitanEntity.class, remap = false, priority = 10001)
abstract class ControlCenterSkillCostMixin {

	/**
	 * require = 5 fails application unless at least five drainStamina calls are wrapped across
	 * these methods.
	 */
	@WrapOperation(method = {
			"dealAttackDamage()V",
			"performPiercingThorns()V",
			"performSpikeField()V",
			"performImpale()V",
			"method_5773()V"
	}, at = @At(value = "INVOKE", target = "Ldaot/network/ModNetworking;drainStamina(Ljava/util/UUID;F)V"), require = 5, remap = false)
	private void calnonor$applyNapeSkillCost(UUID playerId,
			float cost,
			Operation<Void> drainStamina) {
		WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
		// The wrapped call still runs once, with the cost reduced while in the nape.
		drainStamina.call(playerId, ControlCenterTransfer.skillStaminaCost(titan, cost));
	}
}
