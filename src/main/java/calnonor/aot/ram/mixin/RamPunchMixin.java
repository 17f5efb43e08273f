/*
 * Replaces the beast titan's attack with the ram punch whenever the beast is a ram. Other beasts
 * keep the original attack.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamMount;

@Mixin(value = BeastTitanEntity.class, remap = false, priority = 10001)
abstract class RamPunchMixin {
	@Inject(method = "triggerAttack()V", at = @At("HEAD"), cancellable = true)
	private void calnonor$useRamPunch(CallbackInfo ci) {
		BeastTitanEntity beast = (BeastTitanEntity) (Object) this;
		if (!RamCombat.isRam(beast)) return;
		ci.cancel();
		// The original attack is cancelled on both sides, but the punch runs only when method_8608
		// is false for the world and the beast is not knocked.
		if (!beast.method_37908().method_8608() && !beast.isKnocked()) ((RamMount) beast).calnonor$ramCombat().punch();
	}
}
