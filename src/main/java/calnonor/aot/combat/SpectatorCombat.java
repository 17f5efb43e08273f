/*
 * Decides whether a damage source is blocked by walking back from both entities it names to a
 * player and testing that player with method_7325. Projectiles recurse through method_24921;
 * titans, rocks and spikes go through their owner UUID, looked up in the online player list first
 * and then as an entity in the same server level.
 */
package calnonor.aot.combat;

import daot.ShifterTitan;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;

/** Tells whether damage comes from a spectator, directly or through an owned entity. */
public final class SpectatorCombat {
	private SpectatorCombat() {}
	public static boolean blocked(class_1282 source) {
		return source != null && (spectator(source.method_5529(), 0) || spectator(source.method_5526(), 0));
	}
	private static boolean spectator(class_1297 root, int depth) {
		// Depth above 4 ends the walk with false, so an ownership loop cannot recurse forever; a
		// chain gets five levels counting the start.
		if (root == null || depth > 4) return false;
		if (root instanceof class_1657 player) return player.method_7325();
		// A projectile whose owner chain gives false still falls through to the owner UUID checks
		// below.
		if (root instanceof class_1676 projectile && spectator(projectile.method_24921(), depth + 1)) return true;
		UUID owner = root instanceof ShifterTitan titan ? titan.getShifterUUID()
				: root instanceof CalnoNorRockOwnerAccessor rock ? rock.calnonor$getOwnerUuid()
				: root instanceof CalnoNorSpikeOwnerAccessor spike ? spike.calnonor$getOwnerUuid() : null;
		if (owner == null || !(root.method_37908() instanceof class_3218 level) || level.method_8503() == null) return false;
		class_3222 player = level.method_8503().method_3760().method_14602(owner);
		return player != null ? player.method_7325() : spectator(level.method_14190(owner), depth + 1);
	}
}
