/*
 * Hooks hero progression so the black founder skin follows the same lifecycle. Reconcile runs the
 * skin's reconcile before the target's body. A grant that returns TRUE for an accepted id clears
 * the removal tag that the removal hook sets. Tag copying then carries that removal marker from
 * the old player object to the fresh one.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.BlackFounderSkin208;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(value = CalnoNorHeroProgress.class,
		remap = false)
public abstract class BlackFounderProgress208Mixin {

	@Inject(method = "reconcile",
			at = @At("HEAD"),
			require = 1)
	private static void blackFounderUnlock208(final class_3222 player,
			final CallbackInfo info) {
		// At HEAD, this runs before the target's reconcile body on every call.
		BlackFounderSkin208.reconcile(player);
	}

	@Inject(method = "grant",
			at = @At("RETURN"),
			require = 1)
	private static void blackFounderAllow208(final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<Boolean> returnable) {
		// Boolean.TRUE.equals treats a null return the same as false, so nothing is cleared unless
		// the grant really succeeded.
		if (Boolean.TRUE.equals(returnable.getReturnValue())
				&& BlackFounderSkin208.valid(imported)) {
			player.method_5738("calnonor_skin_removed:founding_black");
		}
	}

	@Inject(method = "copyTags",
			at = @At("TAIL"),
			require = 1)
	private static void blackFounderCopy208(final class_3222 old,
			final class_3222 fresh,
			final CallbackInfo info) {
		// This runs at TAIL, after the target has copied its own tags.
		BlackFounderSkin208.copyRemoval(old, fresh);
	}
}
