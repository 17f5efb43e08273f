/*
 * Mirrors attack-variant progress events into colossal skin progress. Each hook runs at the head
 * of its target method and passes that method's arguments straight through. The mirrored events
 * are pure titan hits, recorded defeats, pending-work ticks and shutdown, so the skin tracker sees
 * the same hits and defeats as the target. The tracker is also cleared when the target shuts down.
 * No hook here cancels, so the target methods always go on to run their own bodies.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.ColossalSkinProgress194;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;

@Mixin(value = CalnoNorAttackVariantProgress.class, remap = false)
public abstract class ColossalSkinKills194Mixin {

	@Inject(method = "notePureTitanDamage", at = @At("HEAD"))
	private static void calnonor$colossalSkinHit194(final class_1309 target,
			final class_1282 source,
			final CallbackInfo info) {
		// Hits are noted before the target records them, so a later defeat can be matched against
		// them.
		ColossalSkinProgress194.note(target, source);
	}

	@Inject(method = "recordDefeat", at = @At("HEAD"))
	private static void calnonor$colossalSkinDefeat194(final class_1309 target,
			final class_1282 source,
			final CallbackInfo info) {
		ColossalSkinProgress194.defeat(target, source);
	}

	@Inject(method = "tickPending", at = @At("HEAD"))
	private static void calnonor$colossalSkinTick194(final MinecraftServer server,
			final CallbackInfo info) {
		// This ticks once for every call of the target's tickPending, with the same server.
		ColossalSkinProgress194.tick(server);
	}

	@Inject(method = "shutdown", at = @At("HEAD"))
	private static void calnonor$colossalSkinClear194(final CallbackInfo info) {
		// Clears the skin tracker when attack-variant progress shuts down.
		ColossalSkinProgress194.shutdown();
	}
}
