/*
 * Forwards quest-system kill events to colossal skin progress. Final nape kills are always
 * forwarded. Pure titan damage counts as a defeat only when the amount reaches the threshold
 * below.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.LeviQuestSystem;
import calnonor.aot.variant.ColossalSkinProgress194;

@Mixin(value = LeviQuestSystem.class,
		remap = false)
public abstract class ColossalSkinNape194Mixin {

	@Inject(method = "recordFinalNapeKill",
			at = @At("HEAD"))
	private static void calnonor$colossalSkinNape194(final class_3222 killer,
			final class_1309 target,
			final CallbackInfo info) {
		ColossalSkinProgress194.finalNape(killer, target);
	}

	@Inject(method = "recordDannyFinalPureTitanDamage",
			at = @At("HEAD"))
	private static void calnonor$colossalSkinNativeDefeat194(final class_1309 target,
			final class_1282 source,
			final float amount,
			final CallbackInfo info) {
		// Only amounts of at least 1.0E30F count as a defeat. For example, 1.0E30F is forwarded,
		// while 5.0E29F is ignored.
		if (amount >= 1.0E30F) {
			ColossalSkinProgress194.defeat(target, source);
		}
	}
}
