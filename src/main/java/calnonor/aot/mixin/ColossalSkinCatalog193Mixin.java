/*
 * Adds the colossal skins to the hero catalog. Once the catalog's static initializer finishes, its
 * three static lists are replaced with extended ones.
 */
package calnonor.aot.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.ColossalSkins193;
import calnonor.aot.variant.CalnoNorHeroCatalog;

@Mixin(value = CalnoNorHeroCatalog.class, remap = false)
public abstract class ColossalSkinCatalog193Mixin {

	@Shadow
	@Mutable
	@Final
	public static List<CalnoNorHeroCatalog.Variant> VARIANTS;

	@Shadow
	@Mutable
	@Final
	public static List<String> IDS;

	@Shadow
	@Mutable
	@Final
	public static List<String> SKIN_IDS;

	@Inject(method = "<clinit>",
			at = @At("TAIL"),
			require = 1)
	private static void colossalSkins(final CallbackInfo info) {
		// All three are reassigned in the same hook, so variant entries and both id lists include
		// the skins together. VARIANTS goes through variants, while the two id lists share append.
		VARIANTS = ColossalSkins193.variants(VARIANTS);
		IDS = ColossalSkins193.append(IDS);
		SKIN_IDS = ColossalSkins193.append(SKIN_IDS);
	}
}
