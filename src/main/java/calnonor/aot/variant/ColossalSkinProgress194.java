/*
 * Stores the count as one prefixed tag on the player, capped at EREN_KILLS, and calls
 * ColossalSkins193.reconcile after each credited kill. Each titan is credited at most once,
 * through a CREDITED tag on the titan. Hits reported to note wait in the static PENDING map, keyed
 * by titan UUID. Every fifth server tick, tick credits the recorded player once the titan has
 * died, while defeat and finalNape credit directly and drop any pending entry.
 */
package calnonor.aot.variant;

import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * Server-side pure-titan kill progress for the extra Colossal skins.
 *
 * <p>Armin and Eren need persisted pure-titan kills; Erwin needs none.</p>
 */
public final class ColossalSkinProgress194 {
	public static final int ARMIN_KILLS = 20;
	public static final int EREN_KILLS = 40;

	private static final String PREFIX = "calnonor_colossal_skin_pure_kills:";
	private static final String CREDITED = "calnonor_colossal_skin_kill_counted";
	private static final Map<UUID, Pending> PENDING = new HashMap<>();

	private ColossalSkinProgress194() {
	}
	public static int required(String skin) {
		// Erwin needs zero kills, so reconcile grants it as soon as the Colossal is earned;
		// unknown ids get Integer.MAX_VALUE, which progress can never reach.
		if ("colossal_erwin".equals(skin)) return 0;
		return switch (skin) {
			case "colossal_armin" -> ARMIN_KILLS;
			case "colossal_eren" -> EREN_KILLS;
			default -> Integer.MAX_VALUE;
		};
	}
	public static int progress(class_3222 player) {
		if (player == null) return 0;
		int parsed = 0;
		// Takes the largest parseable value among prefixed tags, capped at EREN_KILLS; malformed
		// tags are skipped, and since parsed starts at 0, a tag ending in -3 or no tag at all
		// gives 0.
		for (String tag : player.method_5752()) {
			if (!tag.startsWith(PREFIX)) continue;
			try {
				parsed = Math.max(parsed, Math.min(EREN_KILLS,
					Integer.parseInt(tag.substring(PREFIX.length()))));
			} catch (NumberFormatException ignored) {
			}
		}
		return parsed;
	}
	public static void copy(class_3222 source, class_3222 target) {
		if (source == null || target == null || source == target) return;
		// Target progress is removed even when the source has none, so the target then ends with
		// no progress tag.
		target.method_5752().stream().filter(key -> key.startsWith(PREFIX)).toList()
			.forEach(target::method_5738);
		if (source.method_5752().stream().anyMatch(key -> key.startsWith(PREFIX))) {
			set(target, progress(source));
		}
	}
	private static void set(class_3222 player, int value) {
		player.method_5752().stream().filter(key -> key.startsWith(PREFIX)).toList()
			.forEach(player::method_5738);
		player.method_5780(PREFIX + Math.clamp(value, 0, EREN_KILLS));
	}
	private static boolean eligible(class_3222 player) {
		return player != null && !player.method_7325()
			&& CalnoNorTitanEligibility.canHoldTitan(player)
			&& ProgressionRule1980.earnedHasTitan(player, "colossal")
			&& progress(player) < EREN_KILLS;
	}
	private static boolean pure(class_1309 titan) {
		return titan != null && titan.method_37908() instanceof class_3218
			&& !titan.method_37908().field_9236
			&& CalnoNorProgressionCombat.isPureTitan(titan);
	}
	private static class_3222 player(
		class_1297 entity, class_3218 world) {
		if (entity instanceof class_3222 player) return player;
		if (entity instanceof ShifterTitan titan
			&& titan.getShifterUUID() != null) {
			return world.method_8503().method_3760()
				.method_14602(titan.getShifterUUID());
		}
		return null;
	}
	private static class_3222 killer(
		class_1309 titan, class_1282 source) {
		if (source == null) return null;
		class_3218 world = (class_3218) titan.method_37908();
		if (source.method_5529() != null) {
			return player(source.method_5529(), world);
		}
		if (source.method_5526() != null) {
			return player(source.method_5526(), world);
		}
		return player(titan.method_6124(), world);
	}
	public static void note(class_1309 titan,
		class_1282 source) {
		if (!pure(titan) || source == null) return;
		class_3222 attacker = killer(titan, source);
		// An ineligible attacker or an already credited titan also clears an earlier pending hit,
		// so the latest hit decides who gets credit.
		if (!eligible(attacker) || titan.method_5752().contains(CREDITED)) {
			PENDING.remove(titan.method_5667());
			return;
		}
		class_3218 world = (class_3218) titan.method_37908();
		// The hit tick is the titan's world time, used by tick's 160-tick window.
		PENDING.put(titan.method_5667(), new Pending(
			attacker.method_5667(), titan, world, world.method_8510()));
	}
	public static void defeat(class_1309 titan,
		class_1282 source) {
		if (!pure(titan) || source == null) return;
		PENDING.remove(titan.method_5667());
		credit(killer(titan, source), titan);
	}
	public static void finalNape(class_3222 player,
		class_1309 titan) {
		if (!pure(titan)) return;
		PENDING.remove(titan.method_5667());
		credit(player, titan);
	}
	private static void credit(class_3222 player,
		class_1309 titan) {
		// The kill counts only if method_5780 reports adding CREDITED to the titan, so defeat,
		// finalNape and tick cannot count one titan twice; eligible runs first, so an ineligible
		// player never tags the titan.
		if (!eligible(player) || !titan.method_5780(CREDITED)) return;
		int next = progress(player) + 1;
		set(player, next);
		ColossalSkins193.reconcile(player);
		// Messages fire on every fifth kill below EREN_KILLS: next 15 shows 15 of 20 for Armin,
		// next 20 shows 20 of 40 for Eren, and 40 sends none.
		if (next < EREN_KILLS && next % 5 == 0) {
			String skin = next < ARMIN_KILLS ? "colossal_armin" : "colossal_eren";
			player.method_7353(class_2561.method_43469(
				"message.calnonor.colossal_skins.progress", new Object[]{next, required(skin),
				class_2561.method_43471("titan.calnonor." + skin)}), true);
		}
	}
	public static void tick(MinecraftServer server) {
		if (server == null || server.method_3780() % 5 != 0 || PENDING.isEmpty()) {
			return;
		}
		ArrayList<Pending> completed = new ArrayList<>();
		PENDING.entrySet().removeIf(entry -> {
			Pending pending = entry.getValue();
			// Hits older than 160 ticks are dropped without credit
			if (pending.world().method_8510() - pending.hitTick() > 160L) {
				return true;
			}
			// A titan that is no longer alive without having been removed, or whose health is at
			// or below zero, is credited after the scan.
			if ((!pending.titan().method_5805() && !pending.titan().method_31481())
				|| pending.titan().method_6032() <= 0.0F) {
				completed.add(pending);
				return true;
			}
			// A titan removed while its death was not seen leaves the map without credit.
			return pending.titan().method_31481();
		});
		// Crediting runs after removeIf finishes, so PENDING is not changed mid-iteration; the
		// player is looked up by UUID only now, and a null result fails eligible.
		completed.forEach(pending -> credit(server.method_3760()
			.method_14602(pending.player()), pending.titan()));
	}
	public static void shutdown() {
		PENDING.clear();
	}
	private record Pending(
		UUID player, class_1309 titan, class_3218 world, long hitTick) {
	}
}
