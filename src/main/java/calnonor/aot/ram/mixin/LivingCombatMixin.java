/*
 * Adjusts two living-entity combat steps: armor reduction is scaled by RamCombat.armorScale for
 * this target and damage source, and knockback resistance drops while this entity is a charging or
 * awake ram.
 */
package calnonor.aot.ram.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamMount;

@Mixin(value = class_1309.class, remap = false)
abstract class LivingCombatMixin {
	@ModifyArgs(method = "method_6132", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1280;method_5496(Lnet/minecraft/class_1309;FLnet/minecraft/class_1282;FF)F"))
	private void calnonor$penetrateArmor(Args args) {
		// armorScale gives the fraction of armor that still counts. Args 3 and 4 are the two
		// floats after the damage source, and both are multiplied by it; for example, 0.5 halves
		// both.
		float remain = RamCombat.armorScale((class_1309) (Object) this, (class_1282) args.get(2));
		if (remain == 1) return;
		args.set(3, ((float) args.get(3)) * remain);
		args.set(4, ((float) args.get(4)) * remain);
	}

	@ModifyExpressionValue(method = "method_6005", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_45325(Lnet/minecraft/class_6880;)D"))
	private double calnonor$ramKnockbackResistance(double resistance) {
		if (!(this instanceof RamMount ram)) return resistance;
		// Checked before awake, so charging wins when both hold and keeps 15%: 0.8 becomes 0.12.
		// Awake alone keeps 60%: 0.8 becomes 0.48.
		if (RamCombat.chargingUltimate(ram)) return resistance * 0.15;
		return RamCombat.awake(ram) ? resistance * 0.6 : resistance;
	}
}
