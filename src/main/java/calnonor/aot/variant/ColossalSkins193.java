/*
 * Adds the three Colossal skin ids to owned lists and catalog variants, and maps them to the base
 * colossal loadout. Each skin is granted once the kill count from ColossalSkinProgress194 reaches
 * its requirement. A per-skin removal tag blocks regranting: removed sets it, and granted clears
 * it. copy transfers both these tags and the kill progress between player objects.
 */
package calnonor.aot.variant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * Ownership of the extra Colossal skin variants.
 */
public final class ColossalSkins193 {
	public static final List<String> IDS = List.of(
		"colossal_eren", "colossal_armin", "colossal_erwin");
	/**
	 * The skin id is appended to form one removal tag per skin, matching the form of
	 * BlackFounderSkin208.REMOVED.
	 */
	private static final String REMOVED = "calnonor_skin_removed:";

	private ColossalSkins193() {
	}
	public static boolean valid(String id) {
		return "colossal_eren".equals(id) || "colossal_armin".equals(id)
			|| "colossal_erwin".equals(id);
	}
	/** The skin variants load out as the base Colossal titan. */
	public static String loadout(String id) {
		return valid(id) ? "colossal" : id;
	}
	public static List<String> append(List<String> owned) {
		ArrayList<String> next = new ArrayList<>(owned);
		for (String id : IDS) {
			if (!next.contains(id)) next.add(id);
		}
		return List.copyOf(next);
	}
	public static List<CalnoNorHeroCatalog.Variant> variants(List<CalnoNorHeroCatalog.Variant> base) {
		ArrayList<CalnoNorHeroCatalog.Variant> next = new ArrayList<>(base);
		for (String id : IDS) {
			if (next.stream().noneMatch(variant -> variant.id().equals(id))) {
				next.add(new CalnoNorHeroCatalog.Variant(id, "colossal",
					CalnoNorHeroCatalog.Acquisition.AUTOMATIC, List.of("colossal"), ""));
			}
		}
		return List.copyOf(next);
	}
	public static void reconcile(class_3222 player) {
		if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)
			|| !ProgressionRule1980.earnedHasTitan(player, "colossal")) return;
		int progress = ColossalSkinProgress194.progress(player);
		for (String id : IDS) {
			if (progress >= ColossalSkinProgress194.required(id)
				&& !player.method_5752().contains(REMOVED + id)
				&& !CalnoNorHeroProgress.owns(player, id)) {
				CalnoNorHeroProgress.grant(player, id);
			}
		}
	}
	public static void granted(class_3222 player, String id) {
		if (player != null && valid(id)) player.method_5738(REMOVED + id);
	}
	public static void removed(class_3222 player, String id) {
		if (player != null && valid(id)) player.method_5780(REMOVED + id);
	}
	public static void copy(class_3222 source, class_3222 target) {
		if (source == null || target == null || source == target) return;
		ColossalSkinProgress194.copy(source, target);
		for (String id : IDS) {
			// Each removal tag is cleared and then restored only if the source has it, so the
			// target mirrors the source skin by skin.
			target.method_5738(REMOVED + id);
			if (source.method_5752().contains(REMOVED + id)) target.method_5780(REMOVED + id);
		}
	}
}
