/*
 * Gives each server player one long per ram skill, exposed through RamPlayer. The values are saved
 * to and loaded from the player's NBT under a single key and copied across when the player object
 * is replaced.
 */
package calnonor.aot.ram.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ram.RamPlayer;
import calnonor.aot.ram.RamSkill;

@Mixin(value = class_3222.class, remap = false)
abstract class PlayerMixin implements RamPlayer {
	@Unique
	private static final String CALNONOR_RAM_KEY = "CalnoNorBeastRamCooldowns";

	@Unique
	private final long[] calnonor$ramUntil = new long[RamSkill.values().length];

	@Override
	public long[] calnonor$ramCooldowns() {
		return this.calnonor$ramUntil;
	}

	@Inject(method = "method_5652", at = @At("TAIL"))
	private void calnonor$saveRam(class_2487 tag, CallbackInfo ci) {
		tag.method_10564(CALNONOR_RAM_KEY, this.calnonor$ramUntil);
	}

	@Inject(method = "method_5749", at = @At("TAIL"))
	private void calnonor$loadRam(class_2487 tag, CallbackInfo ci) {
		long[] loaded = tag.method_10565(CALNONOR_RAM_KEY);
		// Copies only the overlap, so a saved array shorter or longer than the current skill count
		// neither throws nor resizes. Slots beyond the saved data keep their current values.
		System.arraycopy(loaded, 0, this.calnonor$ramUntil, 0, Math.min(loaded.length, this.calnonor$ramUntil.length));
	}

	@Inject(method = "method_14203", at = @At("TAIL"))
	private void calnonor$copyRam(class_3222 oldPlayer, boolean restoreAll, CallbackInfo ci) {
		// Copies values element by element rather than sharing the old array, so the new and old
		// players stay independent.
		System.arraycopy(((RamPlayer) oldPlayer).calnonor$ramCooldowns(), 0, this.calnonor$ramUntil, 0, this.calnonor$ramUntil.length);
	}
}
