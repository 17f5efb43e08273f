package calnonor.aot.variant;

import daot.AttackTitanEntity;
import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.PrimordialAttackSupport;
import calnonor.aot.PrimordialAttackVariantAccess;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * Server-side pure-titan kill progress toward the Grisha attack variant, and its selection.
 *
 * <p>Attack holders count pure-titan kills until Grisha unlocks; later kills go to the Primordial
 * variant (PrimordialKills278).</p>
 */
public final class CalnoNorAttackVariantProgress {
	private static final int REQUIRED_KILLS = 20;
	private static final String PREFIX = "re_legal_attack_variant_grisha_kills:";
	private static final String UNLOCK = "re_legal_attack_variant_grisha_unlocked";
	private static final String SELECTED = "re_legal_attack_variant:grisha";
	private static final String CREDITED = "re_legal_attack_variant_kill_counted";
	private static final Map<UUID, Pending> PENDING = new HashMap<>();

	private CalnoNorAttackVariantProgress() {
	}

	public static boolean isUnlocked(class_3222 player) {
		return player != null && player.method_5752().contains(UNLOCK);
	}

	/**
	 * True only when the variant is allowed and the player carries the selection tag.
	 */
	public static boolean isGrishaSelected(class_3222 player) {
		return player != null && ProgressionAccess1980.attackVariant(player)
			&& player.method_5752().contains(SELECTED);
	}

	/**
	 * Largest parsable counter tag, clamped to 0..REQUIRED_KILLS; malformed tags are skipped.
	 */
	private static int kills(class_3222 player) {
		if (player == null) return 0;
		int value = 0;
		for (String tag : player.method_5752()) {
			if (!tag.startsWith(PREFIX)) continue;
			try {
				value = Math.max(value, Math.clamp(Integer.parseInt(tag.substring(PREFIX.length())), 0, REQUIRED_KILLS));
			} catch (NumberFormatException ignored) {
			}
		}
		return value;
	}

	private static boolean ownTag(String tag) {
		return tag.equals(UNLOCK) || tag.startsWith(PREFIX);
	}

	/**
	 * Carries the unlock and kill counters (Grisha's, then Primordial's) to the fresh player, not
	 * the selection.
	 */
	public static void copyTags(class_3222 old, class_3222 fresh) {
		if (old == null || fresh == null || old == fresh) return;
		for (String tag : new ArrayList<>(fresh.method_5752())) {
			if (PrimordialKills278.variantTag(ownTag(tag), tag)) fresh.method_5738(tag);
		}
		for (String tag : old.method_5752()) {
			if (PrimordialKills278.variantTag(ownTag(tag), tag)) fresh.method_5780(tag);
		}
	}

	private static boolean eligible(class_3222 player) {
		return player != null && !player.method_7325()
			&& CalnoNorTitanEligibility.canHoldTitan(player)
			&& ProgressionRule1980.earnedHasTitan(player, "attack");
	}

	private static boolean pure(class_1309 titan) {
		return titan != null && titan.method_37908() instanceof class_3218
			&& !titan.method_37908().field_9236
			&& CalnoNorProgressionCombat.isPureTitan(titan);
	}

	private static class_3222 player(class_1297 entity, class_3218 world) {
		if (entity instanceof class_3222 player) return player;
		if (entity instanceof ShifterTitan titan && titan.getShifterUUID() != null) {
			return world.method_8503().method_3760().method_14602(titan.getShifterUUID());
		}
		return null;
	}

	/**
	 * The first non-null of the attacker, the direct source, then the titan's last attacker. A
	 * shifter titan counts for its player.
	 */
	private static class_3222 killer(class_1309 titan, class_1282 source) {
		class_3218 world = (class_3218) titan.method_37908();
		if (source.method_5529() != null) return player(source.method_5529(), world);
		if (source.method_5526() != null) return player(source.method_5526(), world);
		return player(titan.method_6124(), world);
	}

	/**
	 * Records a hit on a pure titan, so tickPending() can credit a death that arrives without
	 * recordDefeat().
	 */
	public static void notePureTitanDamage(class_1309 titan, class_1282 source) {
		if (!pure(titan) || source == null) return;
		class_3222 attacker = killer(titan, source);
		if (!eligible(attacker) || titan.method_5752().contains(CREDITED)) {
			PENDING.remove(titan.method_5667());
			return;
		}
		class_3218 world = (class_3218) titan.method_37908();
		PENDING.put(titan.method_5667(), new Pending(attacker.method_5667(), titan, world, world.method_8510()));
	}

	public static void recordDefeat(class_1309 titan, class_1282 source) {
		if (!pure(titan) || source == null) return;
		PENDING.remove(titan.method_5667());
		credit(killer(titan, source), titan);
	}

	/**
	 * Once per titan. Before Grisha unlocks the kill counts toward it; afterwards it goes to the
	 * Primordial progress.
	 */
	private static void credit(class_3222 player, class_1309 titan) {
		if (!eligible(player) || !titan.method_5780(CREDITED)) return;
		if (isUnlocked(player)) {
			PrimordialKills278.credit(player);
			return;
		}
		int next = Math.min(REQUIRED_KILLS, kills(player) + 1);
		for (String tag : new ArrayList<>(player.method_5752())) {
			if (tag.startsWith(PREFIX)) player.method_5738(tag);
		}
		player.method_5780(PREFIX + next);
		if (next >= REQUIRED_KILLS) player.method_5780(UNLOCK);
	}

	/**
	 * Runs every 5 server ticks. Hits older than 160 ticks are dropped; a dead titan is credited
	 * to the recorded player, a merely removed one is dropped.
	 */
	public static void tickPending(MinecraftServer server) {
		if (server == null || server.method_3780() % 5 != 0 || PENDING.isEmpty()) return;
		ArrayList<Pending> completed = new ArrayList<>();
		PENDING.entrySet().removeIf(entry -> {
			Pending pending = entry.getValue();
			if (pending.world().method_8510() - pending.hitTick() > 160L) return true;
			if ((!pending.titan().method_31481() && !pending.titan().method_5805()) || pending.titan().method_6032() <= 0.0F) {
				completed.add(pending);
				return true;
			}
			return pending.titan().method_31481();
		});
		completed.forEach(pending -> credit(server.method_3760().method_14602(pending.player()), pending.titan()));
	}

	public static void shutdown() {
		PENDING.clear();
	}

	private record Pending(UUID player, class_1309 titan, class_3218 world, long hitTick) {
	}

	/**
	 * The attack titan's tick (CalnoNorAttackVariantStateMixin): copies the owner's Grisha and
	 * Primordial selections onto the titan's flags.
	 */
	public static void syncFromOwner(AttackTitanEntity self, CalnoNorAttackVariantAccess grisha,
			PrimordialAttackVariantAccess primordial) {
		if (!(self.method_37908() instanceof class_3218 level) || self.method_37908().field_9236) return;
		// Syncs only at field_6012 = 0, 5, ..., 120, which is 25 checks. After that the flags keep
		// their last values.
		if (self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
		UUID ownerId = self.getShifterUUID();
		// With no shifter UUID or no matching player, the lookup gives null and both flags stay as
		// they are.
		class_3222 owner = ownerId == null ? null : level.method_8503().method_3760().method_14602(ownerId);
		if (owner == null) return;
		grisha.calnonor$setGrishaVariant(isGrishaSelected(owner));
		primordial.calnonor$setPrimordialVariant(PrimordialAttackSupport.selected(owner));
	}
}
