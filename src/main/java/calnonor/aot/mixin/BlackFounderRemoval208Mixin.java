/*
 * After a skin removal returns REMOVED for an id the black founder skin accepts, this puts on the
 * player the same removal tag that a successful grant clears.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.BlackFounderSkin208;
import calnonor.aot.variant.SkinRemoval;

@Mixin(value = SkinRemoval.class,
		remap = false)
public abstract class BlackFounderRemoval208Mixin {

	@Inject(method = "remove",
			at = @At("RETURN"),
			require = 1)
	private static void blackFounderRemoval208(final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<SkinRemoval.Result> returnable) {
		// The null check protects the tag call. Any other result, or an id the skin rejects,
		// leaves the player's tags untouched.
		if (player != null && BlackFounderSkin208.valid(imported)
				&& returnable.getReturnValue() == SkinRemoval.Result.REMOVED) {
			player.method_5780("calnonor_skin_removed:founding_black");
		}
	}
}
