/*
 * Keeps colossal skin progress in step with hero progress. Reconcile and successful grants are
 * forwarded after the target finishes. Tag copying also copies skin data from the old player
 * object to the fresh one.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.variant.ColossalSkins193;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(value = CalnoNorHeroProgress.class, remap = false)
public abstract class ColossalSkinProgress193Mixin {

	@Inject(method = "reconcile", at = @At("RETURN"), require = 1)
	private static void colossalSkinUnlock(final class_3222 player, final CallbackInfo info) {
		// This runs at RETURN, after the target's reconcile. The black founder hook on the same
		// method runs at HEAD instead.
		ColossalSkins193.reconcile(player);
	}

	@Inject(method = "grant", at = @At("RETURN"), require = 1)
	private static void colossalSkinRegrant(final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<Boolean> returnable) {
		// Boolean.TRUE.equals treats a null or false result as a failed grant. The id goes to
		// granted without a validity check here.
		if (Boolean.TRUE.equals(returnable.getReturnValue())) {
			ColossalSkins193.granted(player, imported);
		}
	}

	@Inject(method = "copyTags", at = @At("TAIL"), require = 1)
	private static void colossalSkinCopy(final class_3222 old, final class_3222 fresh, final CallbackInfo info) {
		ColossalSkins193.copy(old, fresh);
	}
}
