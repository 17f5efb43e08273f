/*
 * Inserts the ram into the titan screen's static titan list and icon map once class init has
 * finished, replacing both with unmodifiable copies.
 */
package calnonor.aot.ram.mixin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanScreen;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
abstract class TitanWheelMixin {
	@Shadow @Final @Mutable private static List<String> ALL_TITANS;
	@Shadow @Final @Mutable private static Map<String, class_2960> ICONS;

	@Shadow
	private static class_2960 icon(String titan) {
		throw new AssertionError();
	}

	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void calnonor$registerRamWheelEntry(CallbackInfo ci) {
		List<String> titans = new ArrayList<>(ALL_TITANS);
		// Placed directly after "beast". If "beast" is absent, indexOf gives -1, so the ram goes
		// first at index 0.
		titans.add(titans.indexOf("beast") + 1, "beast_ram");
		ALL_TITANS = List.copyOf(titans);

		Map<String, class_2960> icons = new HashMap<>(ICONS);
		// The icon comes from the screen's own icon helper, keyed the same way as the other
		// titans.
		icons.put("beast_ram", icon("beast_ram"));
		ICONS = Map.copyOf(icons);
	}
}
