/*
 * Adds the black founder skin to the titan menu. After the menu server's static initializer ends,
 * its menu list is replaced with the list that the skin's append returns. Availability checks for
 * any id the skin accepts are then answered here, before the target runs its own check. Such an id
 * counts as owned only when the player is non-null, holds the base founding titan, and progression
 * reports the founding_black hero.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.variant.BlackFounderSkin208;

@Mixin(value = CalnoNorTitanMenuServer.class,
		remap = false)
public abstract class BlackFounderMenu208Mixin {

	@Shadow
	@Mutable
	@Final
	private static List<String> MENU_TITANS;

	@Shadow
	public static boolean hasTitan(final class_3222 player,
			final String imported) {
		// The body never runs, because Mixin binds this shadow to the target's real hasTitan.
		throw new AssertionError();
	}

	@Inject(method = "<clinit>",
			at = @At("TAIL"),
			require = 1)
	private static void blackFounderMenu208(final CallbackInfo info) {
		// The final field takes whatever list append returns, which @Mutable allows.
		MENU_TITANS = BlackFounderSkin208.append(MENU_TITANS);
	}

	@Inject(method = "hasTitan",
			at = @At("HEAD"),
			cancellable = true,
			require = 1)
	private static void blackFounderRequiresBase208(
			final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<Boolean> returnable) {
		if (BlackFounderSkin208.valid(imported)) {
			// The inner hasTitan call with "founding" re-enters this injector, and it reaches the
			// target's own check as long as valid rejects that id. The && chain stops at the first
			// false, so a null player yields false without any further calls.
			returnable.setReturnValue(player != null
					&& hasTitan(player, "founding")
					&& ProgressionAccess1980.hero(player, "founding_black"));
		}
	}
}
