/*
 * Hooks every screen init, and for Studio screens that lack a three-element injected tab list,
 * resets the custom state and adds buttons for models, textures and animations. Each button routes
 * its press to the shared selection code. A weak map marks screens that are in custom mode without
 * keeping closed screens alive.
 */
package calnonor.ocbridge;

import daotoc.content.OcAssetKind;
import daotoc.gui.studio.OcStudioScreen;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Adds the three Studio tabs on the screen-init event when the
 * screen does not already carry the injected tab row.
 */
public final class CalnoNorStudioFallback307 {
	/**
	 * Keyed by screen instance; weak keys let a discarded screen drop out without an explicit
	 * remove.
	 */
	private static final Map<Object, Boolean> custom = new WeakHashMap<>();

	public static boolean isCustom(Object screen) {
		// A missing entry and a FALSE value both count as not custom.
		return Boolean.TRUE.equals(custom.get(screen));
	}

	/**
	 * Clears the flag and restores the native search and selection visuals, so a re-initialised
	 * screen starts from the native state.
	 */
	public static void reset(Object screen) {
		custom.remove(screen);
		CalnoNorStudioUi310.restoreNativeSearch(screen);
		CalnoNorStudioVisual314.nativeSelected(screen);
	}

	public static void register() {
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
			if (!(screen instanceof OcStudioScreen)) return;
			try {
				Field field = screen.getClass().getDeclaredField("calnonor$tabButtons");
				field.setAccessible(true);
				// Only a list of exactly three means the tabs were already injected; any other
				// size or a missing field falls through to the fallback.
				if (field.get(screen) instanceof List<?> attached && attached.size() == 3) return;
			} catch (ReflectiveOperationException ignored) {
				// No injected tab row; add the fallback buttons.
			}
			CalnoNorStudioFallback307.reset(screen);
			final OcAssetKind[] kinds = {OcAssetKind.MODEL, OcAssetKind.TEXTURE, OcAssetKind.ANIMATION};
			final String[] labels = {"ui.calnonor.overly.studio.models", "ui.calnonor.overly.studio.textures", "ui.calnonor.overly.studio.animations"};
			// With width 400, left is 190 and the buttons sit at x 190, 245 and 300, each 51 wide
			// at y 12 with 4-pixel gaps.
			final int left = (int) (width * 0.475F);
			final int right = (int) (width * 0.765F);
			final int total = Math.max(150, right - left);
			final int step = Math.max(46, (total - 8) / 3);
			final int buttonWidth = 51;
			for (int index = 0; index < 3; index++) {
				// Copy of the loop index so the press lambda can capture it.
				final int selected = index;
				final var button = class_4185.method_46430(class_2561.method_43471(labels[selected]), press -> {
					CalnoNorStudioFallback307.select(screen, kinds[selected]);
				}).method_46434(left + (buttonWidth + 4) * index, 12, buttonWidth, 18).method_46431();
				Screens.getButtons(screen).add(button);
				CalnoNorStudioVisual314.register(screen, button, index);
			}
			System.out.println("[Re-Legal] Added 3 Studio buttons using Fabric ScreenEvents fallback");
		});
	}

	private static void select(class_437 screen, OcAssetKind kind) {
		CalnoNorStudioSelection311.select(screen, kind);
	}
}
