package calnonor.aot.variant;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * Warhammer variants per player: "default", "spear" and "metal". Unlocks and the selected variant
 * are command tags.
 */
public final class CalnoNorWarhammerVariantProgress {
	private static final String UNLOCKED = "re_legal_warhammer_variant_unlocked:";
	private static final String SELECTED = "re_legal_warhammer_variant:";

	private CalnoNorWarhammerVariantProgress() {
	}

	/**
	 * The default look needs no unlock.
	 */
	public static boolean unlocked(class_3222 player, String id) {
		if (player == null || id == null) return false;
		return "default".equals(id) || player.method_5752().contains(UNLOCKED + id);
	}

	/**
	 * The variant number a warhammer titan of this player shows: 2 when the player selected the
	 * metal warhammer titan, 1 for a selected and allowed spear, otherwise 0.
	 */
	public static int variant(class_3222 player) {
		if (player == null) return 0;
		if ("warhammer_metal".equals(CalnoNorTitanSelection.getSelected(player))) return 2;
		if (player.method_5752().contains(SELECTED + "spear")
			&& ProgressionAccess1980.warhammerVariant(player, "spear")) return 1;
		return 0;
	}
}
