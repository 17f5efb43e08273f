/*
 * Shrinks the crystal shell while it docks by scaling the pose for its render call. The HEAD
 * injection pushes the pose and applies the uniform scale from ControlCenterMotion.shellScale. The
 * injection before renderCable pops it again, so the two must stay paired.
 */
package calnonor.aot.controlcenter.mixin;

import daot.CrystalShellWarhammerEntity;
import daot.CrystalShellWarhammerRenderer;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.controlcenter.ControlCenterMotion;

@Mixin(value = CrystalShellWarhammerRenderer.class, remap = false)
abstract class CrystalTransferRendererMixin {

	/**
	 * Both injections share this descriptor so they target the same render method.
	 */
	private static final String RENDER = "render(Ldaot/CrystalShellWarhammerEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V";

	@Inject(method = RENDER, at = @At("HEAD"))
	private void calnonor$scaleDockingCrystal(CrystalShellWarhammerEntity entity,
			float yaw,
			float partialTicks,
			class_4587 pose,
			class_4597 buffers,
			int light,
			CallbackInfo callback) {
		// partialTicks lets the scale follow the interpolated shell position between ticks.
		float scale = ControlCenterMotion.shellScale(entity, partialTicks);
		pose.method_22903();
		pose.method_22905(scale, scale, scale);
	}

	// The scale pushed at HEAD only applies to the shell itself; the cable renders unscaled.
	@Inject(method = RENDER, at = @At(value = "INVOKE", target = "Ldaot/CrystalShellWarhammerRenderer;renderCable(Ldaot/CrystalShellWarhammerEntity;FLnet/minecraft/class_4587;Lnet/minecraft/class_4597;)V"))
	private void calnonor$restoreCableScale(CrystalShellWarhammerEntity entity,
			float yaw,
			float partialTicks,
			class_4587 pose,
			class_4597 buffers,
			int light,
			CallbackInfo callback) {
		// This pop balances the push made at HEAD.
		pose.method_22909();
	}
}
