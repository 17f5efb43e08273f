/*
 * Routes command grants and revokes of the ram to hero progress under the id "beast_ram", skipping
 * the command class's own handling for it. Any other titan name falls through to the original
 * method.
 */
package calnonor.aot.ram.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.ram.RamSkill;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(value = CalnoNorCommands.class, remap = false)
abstract class CommandsMixin {
	@Inject(method = "grantTitanByCommand", at = @At("HEAD"), cancellable = true)
	private static void calnonor$grantRam(class_3222 player, String titan, CallbackInfoReturnable<Boolean> cir) {
		// Setting the return value cancels the original, so the command's result is whatever grant
		// reports.
		if (RamSkill.isRam(titan)) cir.setReturnValue(CalnoNorHeroProgress.grant(player, "beast_ram"));
	}

	@Inject(method = "revokeTitanByCommand", at = @At("HEAD"), cancellable = true)
	private static void calnonor$revokeRam(class_3222 player, String titan, CallbackInfoReturnable<Boolean> cir) {
		if (RamSkill.isRam(titan)) cir.setReturnValue(CalnoNorHeroProgress.revoke(player, "beast_ram"));
	}
}
