/*
 * Adjusts the Warhammer nape entity while its parent titan is in the nape phase: hasCrystalShell
 * reports true, and after each tick the entity is moved to the point computed by
 * ControlCenterTransfer.nape.
 */
package calnonor.aot.controlcenter.mixin;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanNapeEntity;

import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.controlcenter.ControlCenterTransfer;

@Mixin(value = WarhammerTitanNapeEntity.class, remap = false)
public abstract class ControlCenterNapeMixin {

	@Inject(method = "hasCrystalShell()Z", at = @At("HEAD"), cancellable = true)
	private void calnonor$allowNapeHitsInControlCenter(CallbackInfoReturnable<Boolean> callback) {
		WarhammerTitanNapeEntity nape = (WarhammerTitanNapeEntity) (Object) this;
		// Outside the nape phase the original answer stands.
		if (ControlCenterTransfer.inNape(nape.getParentTitan())) {
			callback.setReturnValue(true);
		}
	}

	@Inject(method = "method_5773()V", at = @At("TAIL"))
	private void calnonor$positionRealControlNape(CallbackInfo callback) {
		WarhammerTitanNapeEntity nape = (WarhammerTitanNapeEntity) (Object) this;
		WarhammerTitanEntity titan = nape.getParentTitan();
		if (!ControlCenterTransfer.inNape(titan)) {
			return;
		}
		class_243 position = ControlCenterTransfer.nape(titan);
		// Running at TAIL overrides the original tick placement; subtracting half the height
		// centres the entity vertically on the nape point.
		nape.method_5814(position.field_1352, position.field_1351 - nape.method_17682() / 2.0D, position.field_1350);
	}
}
