/*
 * Forces class_310.method_27022 to return true for any entity that FounderConstruct.marked reports
 * as marked for the field_1724 player.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderConstruct;

@Mixin(value = class_310.class, remap = false)
public abstract class Founder187OutlineMixin {

	@Inject(method = "method_27022", at = @At("HEAD"), cancellable = true, require = 1)
	private void founderPrivateOutline(class_1297 entity, CallbackInfoReturnable<Boolean> result) {
		// field_1724 may be null, so it is checked first. When it is null, or when marked returns
		// false, the target method decides as usual.
		class_746 player = ((class_310) (Object) this).field_1724;
		if (player != null && FounderConstruct.marked(player, entity)) result.setReturnValue(true);
	}
}
