/*
 * Tells the colossal skins about each successful skin removal.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.ColossalSkins193;
import calnonor.aot.variant.SkinRemoval;

@Mixin(value = SkinRemoval.class, remap = false)
public abstract class ColossalSkinRemoval193Mixin {

	@Inject(method = "remove",
			at = @At("RETURN"),
			require = 1)
	private static void colossalSkinRemoved(
			final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<SkinRemoval.Result> returnable) {
		// Only a REMOVED result is forwarded. The player goes on without a null check and the id
		// without a validity check, so removed receives both as given.
		if (returnable.getReturnValue() == SkinRemoval.Result.REMOVED) {
			ColossalSkins193.removed(player, imported);
		}
	}
}
