/*
 * Makes skill warhammer.7 report no remaining cooldown while a Warhammer titan is in the nape
 * phase, so it can be triggered again at once.
 */
package calnonor.aot.controlcenter.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.controlcenter.ControlCenterTransfer;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class ControlCenterCooldownMixin {

	@Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true)
	private static void calnonor$makeReturnAvailable(class_1297 entity,
			String action,
			String skillId,
			CallbackInfoReturnable<Integer> callback) {
		// Any other skill, entity or phase falls through to the original cooldown lookup.
		if (!"warhammer.7".equals(skillId)
				|| !(entity instanceof WarhammerTitanEntity)
				|| !(entity instanceof ControlCenterTransfer transfer)
				|| transfer.calnonor$controlTransferPhase() != ControlCenterTransfer.NAPE) {
			return;
		}
		callback.setReturnValue(0);
	}
}
