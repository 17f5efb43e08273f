/*
 * Adds the colossal skins to the titan menu. After the menu server's static initializer ends, its
 * menu list is replaced with the list that append returns. For any id the skins accept,
 * availability is answered here before the target runs its own check. The player needs the base
 * colossal titan, and progression must report that exact skin id as a hero.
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
import calnonor.aot.variant.ColossalSkins193;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class ColossalSkinMenu193Mixin {

	@Shadow
	@Mutable
	@Final
	private static List<String> MENU_TITANS;

	@Shadow
	public static boolean hasTitan(final class_3222 player, final String imported) {
		// The body never runs, because Mixin binds this shadow to the target's real hasTitan.
		throw new AssertionError();
	}

	@Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
	private static void colossalSkinMenu(final CallbackInfo info) {
		MENU_TITANS = ColossalSkins193.append(MENU_TITANS);
	}

	@Inject(method = "hasTitan",
			at = @At("HEAD"),
			cancellable = true,
			require = 1)
	private static void colossalSkinRequiresPower(final class_3222 player,
			final String imported,
			final CallbackInfoReturnable<Boolean> returnable) {
		if (ColossalSkins193.valid(imported)) {
			// The inner call with "colossal" re-enters this injector, and it reaches the target's
			// own check as long as valid rejects that id. A null player gives false here.
			final boolean base = player != null && hasTitan(player, "colossal");
			// When the base check is false, progression is never queried, so it never receives a
			// null player.
			returnable.setReturnValue(base
					&& ProgressionAccess1980.hero(player, imported));
		}
	}
}
