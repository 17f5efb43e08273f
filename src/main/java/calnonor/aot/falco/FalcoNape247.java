/*
 * Decides whether a sword hit on a nape damages its Falco. The hit passes only when the nape
 * belongs to an unpiloted, non-transforming, unhardened Falco and the damage is positive. The
 * attacker must be a player holding a class_1829 item, and the same Falco can take at most one
 * such hit per 12 world ticks.
 */
package calnonor.aot.falco;

import daot.AttackTitanNapeEntity;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1829;

/**
 * Centralizes sword authorization at the protected nape entity boundary.
 */
public final class FalcoNape247 {
	private static final ConcurrentHashMap<UUID, Long> HITS = new ConcurrentHashMap<>();

	public static boolean allowSwordNape(Object target, class_1282 source, float amount) {
		if (!(target instanceof AttackTitanNapeEntity nape) ||
				!(nape.getParentTitan() instanceof FalcoEntity197 falco) || falco.pilot() != null
				|| falco.isTransforming() || falco.isNapeHardened() || amount <= 0f
				|| !(source.method_5529() instanceof class_1657 player)
				|| !(player.method_6047().method_7909() instanceof class_1829)) {
			return false;
		}
		UUID uuid = falco.method_5667();
		long time = falco.method_37908().method_8510();
		Long last = HITS.get(uuid);
		// Cooldown is keyed by the Falco's UUID. A hit at tick 100 blocks further hits through
		// tick 111, and 112 - 100 = 12 lets the next one through.
		if (last != null && time - last < 12L) {
			return false;
		}
		HITS.put(uuid, time);
		// The damage passed on is never below 1, so an amount of 0.5 becomes 1.
		falco.hurtFromNape(source, Math.max(1f, amount));
		return true;
	}
}
