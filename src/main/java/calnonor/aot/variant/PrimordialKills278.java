/*
 * Stores Primordial kill progress as one prefixed tag, and the unlock as a separate tag on the
 * player. credit adds a kill only while the player has earned the attack titan,
 * CalnoNorAttackVariantProgress reports the earlier variant unlocked, and Primordial is still
 * locked. Reaching REQUIRED_AFTER_GRISHA calls grant, which adminGrant also uses.
 */
package calnonor.aot.variant;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.class_3222;

import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * Persisted kill progress toward the Primordial attack variant.
 *
 * <p>Kills are counted only once the earlier attack variant is unlocked; 40 kills unlock
 * Primordial.</p>
 */
public final class PrimordialKills278 {
	public static final int REQUIRED_AFTER_GRISHA = 40;
	private static final String PREFIX = "re_legal_attack_variant_primordial_kills:";
	private static final String UNLOCK = "re_legal_attack_variant_primordial_unlocked";

	private PrimordialKills278() {
	}
	public static boolean unlocked(class_3222 player) {
		return player != null && player.method_5752().contains(UNLOCK);
	}
	public static boolean variantTag(boolean matched, String key) {
		// Once matched is true it stays true; otherwise a key matches if it is the unlock tag or
		// carries the kill prefix.
		return matched || key != null
			&& (key.equals(UNLOCK) || key.startsWith(PREFIX));
	}
	public static int kills(class_3222 player) {
		if (player == null) return 0;
		int value = 0;
		for (String tag : player.method_5752()) {
			if (!tag.startsWith(PREFIX)) continue;
			try {
				// Keeps the largest parsed value clamped to 0..40, ignoring malformed tags.
				value = Math.max(value, Math.max(0, Math.min(
					REQUIRED_AFTER_GRISHA,
					Integer.parseInt(tag.substring(PREFIX.length())))));
			} catch (NumberFormatException ignored) {
			}
		}
		return value;
	}
	public static boolean canProgress(class_3222 player) {
		return player != null
			&& ProgressionRule1980.earnedHasTitan(player, "attack")
			&& (!CalnoNorAttackVariantProgress.isUnlocked(player)
				|| !unlocked(player));
	}
	public static void credit(class_3222 player) {
		if (player == null || !ProgressionRule1980.earnedHasTitan(player, "attack")
			|| !CalnoNorAttackVariantProgress.isUnlocked(player) || unlocked(player)) return;
		// A stored 39 gives 40, which replaces the old tag and triggers grant; at 40 the value
		// stays capped.
		int value = Math.min(REQUIRED_AFTER_GRISHA, kills(player) + 1);
		Set<String> tags = player.method_5752();
		// Iterating over a copy lets tags be removed from the live set without disturbing the
		// loop.
		for (String tag : new ArrayList<>(tags)) {
			if (tag.startsWith(PREFIX)) tags.remove(tag);
		}
		player.method_5780(PREFIX + value);
		if (value >= REQUIRED_AFTER_GRISHA) grant(player);
	}
	public static boolean grant(class_3222 player) {
		if (player == null) return false;
		for (String tag : new ArrayList<>(player.method_5752())) {
			if (tag.startsWith(PREFIX)) player.method_5752().remove(tag);
		}
		player.method_5780(PREFIX + REQUIRED_AFTER_GRISHA);
		// Returns whether the unlock tag was newly added, so an already unlocked player yields
		// false.
		return player.method_5780(UNLOCK);
	}
	public static boolean adminGrant(boolean changed,
		class_3222 player, String skin) {
		if (!"attack_primordial".equals(skin)) return changed;
		// grant runs before the other operands, so it is never short-circuited; the result is true
		// if it added the unlock, changed was true, or the player is already unlocked.
		return grant(player) || changed || unlocked(player);
	}
}
