package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;

import net.minecraft.class_2833;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamMount;

@Mixin(value = class_3244.class, remap = false)
abstract class VehicleMotionMixin {
	@Shadow public class_3222 field_14140;

	// While a skill is running, the client's vehicle movement is replaced by the ram's current position
	@ModifyVariable(method = "method_12078", at = @At("HEAD"), argsOnly = true)
	private class_2833 calnonor$holdRamDuringSkill(class_2833 packet) {
		// Off the server thread the handler hands the packet to the server thread first; act only
		// on that second call.
		if (!this.field_14140.method_5682().method_18854()) return packet;
		// The substitution applies only when the player is the beast's method_5642 and the ram
		// phase is not FREE. Any other packet passes through unchanged.
		if (this.field_14140.method_5854() instanceof BeastTitanEntity beast && beast.method_5642() == this.field_14140 && RamCombat.phase((RamMount) beast) != RamCombat.Phase.FREE) return new class_2833(beast);
		return packet;
	}
}
