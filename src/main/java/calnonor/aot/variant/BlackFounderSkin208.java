/*
 * Adds the black Founding skin id to owned-id lists and catalog variants, maps it back to the base
 * Founding titan for loadout, and grants it to players who may hold a titan and have earned the
 * Founding titan. The REMOVED tag blocks that automatic grant. copyRemoval carries the tag from
 * one player object to another, so an explicit removal survives the next reconcile.
 */
package calnonor.aot.variant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.progression1980.ProgressionRule1980;

public final class BlackFounderSkin208 {
	public static final String ID = "founding_black";
	public static final String BASE = "founding";
	public static final String REMOVED = "calnonor_skin_removed:" + ID;
	private BlackFounderSkin208() {
	}
	public static boolean valid(String id) {
		// Matching trims and lower-cases the input with the root locale, so " Founding_Black " is
		// valid; null never is.
		return id != null && ID.equals(id.trim().toLowerCase(Locale.ROOT));
	}
	public static String loadout(String id) {
		return valid(id) ? BASE : id;
	}
	public static List<String> append(List<String> ids) {
		ArrayList<String> out = new ArrayList<>(ids);
		// The id is added only when absent, and List.copyOf returns an unmodifiable list.
		if (!out.contains(ID)) out.add(ID);
		return List.copyOf(out);
	}
	public static List<CalnoNorHeroCatalog.Variant> variants(List<CalnoNorHeroCatalog.Variant> source) {
		ArrayList<CalnoNorHeroCatalog.Variant> out = new ArrayList<>(source);
		if (out.stream().noneMatch(variant -> ID.equals(variant.id()))) {
			out.add(new CalnoNorHeroCatalog.Variant(ID, BASE, CalnoNorHeroCatalog.Acquisition.AUTOMATIC, List.of(BASE), ""));
		}
		return List.copyOf(out);
	}
	public static boolean active(CalnoNorFoundingTitanEntity titan) {
		return titan != null && ID.equals(CalnoNorHeroProgress.entityId(titan));
	}
	public static void reconcile(class_3222 player) {
		if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)
			|| !ProgressionRule1980.earnedHasTitan(player, BASE)
			|| player.method_5752().contains(REMOVED)) return;
		if (!CalnoNorHeroProgress.owns(player, ID)) CalnoNorHeroProgress.grant(player, ID);
	}
	public static void copyRemoval(class_3222 source, class_3222 target) {
		if (source == null || target == null || source == target) return;
		// The target's tag is cleared first and set again only if the source has it, so the target
		// ends with exactly the source's removal state.
		target.method_5738(REMOVED);
		if (source.method_5752().contains(REMOVED)) target.method_5780(REMOVED);
	}
}
