package calnonor.aot.variant;

import daot.ShifterTitan;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;

/**
 * Which hero variants a player owns, kept as command tags on the player.
 */
public final class CalnoNorHeroProgress {
	private static final String PREFIX = "calnonor_hero_unlocked:";

	private CalnoNorHeroProgress() {
	}

	public static boolean owns(class_1657 player, String id) {
		return player != null && CalnoNorHeroCatalog.valid(id) && player.method_5752().contains(PREFIX + id);
	}

	/**
	 * Only catalog ids, and only for a player who may hold a titan. Returns false when the player
	 * already owned it; a new grant resyncs the menu.
	 */
	public static boolean grant(class_3222 player, String id) {
		if (player == null || !CalnoNorHeroCatalog.valid(id) || !CalnoNorTitanEligibility.canHoldTitan(player)) {
			return false;
		}
		boolean added = player.method_5780(PREFIX + id);
		if (added) CalnoNorTitanMenuServer.calnonor$primordialSyncMenu(player);
		return added;
	}

	/**
	 * Returns false when the player did not own it. A revoked variant that was selected leaves the
	 * player with no selection.
	 */
	public static boolean revoke(class_3222 player, String id) {
		if (player == null || !CalnoNorHeroCatalog.valid(id) || !player.method_5738(PREFIX + id)) return false;
		if (id.equals(CalnoNorTitanSelection.getSelected(player))) CalnoNorTitanSelection.setSelected(player, "");
		CalnoNorTitanMenuServer.calnonor$primordialSyncMenu(player);
		return true;
	}

	/**
	 * Grants the variants whose own progress is met. The cart metal skin is checked here; mixins
	 * add the Black Founder and Colossal skins.
	 */
	public static void reconcile(class_3222 player) {
		CartSkinProgress.reconcile(player);
	}

	/**
	 * Copies the ownership tags to the fresh player, for example on respawn.
	 */
	public static void copyTags(class_3222 old, class_3222 fresh) {
		if (old == null || fresh == null || old == fresh) return;
		for (String tag : old.method_5752()) {
			if (tag.startsWith(PREFIX)) fresh.method_5780(tag);
		}
	}

	/**
	 * The hero variant an entity shows, "" for none. The entity's own variant state wins; on the
	 * server a shifter titan otherwise shows the hero its player selected.
	 */
	public static String entityId(class_1297 entity) {
		if (entity instanceof CalnoNorHeroEntityAccess hero) {
			String id = hero.calnonor$getHeroVariant();
			if (id != null && !id.isBlank()) return id;
		}
		if (entity instanceof ShifterTitan titan && titan.getShifterUUID() != null
			&& entity.method_37908() instanceof class_3218 world) {
			class_3222 owner = world.method_8503().method_3760().method_14602(titan.getShifterUUID());
			if (owner != null) {
				String selected = CalnoNorTitanSelection.getSelected(owner);
				if (CalnoNorHeroCatalog.valid(selected)) return selected;
			}
		}
		return "";
	}
}
