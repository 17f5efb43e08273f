package calnonor.aot.team;

import daot.ShifterTitan;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.RaidManager;

/**
 * Friendly fire between teammates: players on the same scoreboard team or in the same raid do not
 * hurt each other, nor each other's titan bodies.
 */
public final class TeamCombat {
    private TeamCombat() {}

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !blocks(entity, source));
    }

    /** Whether the two sides are different players (or their titans) on the same team or raid. */
    public static boolean protects(class_1297 attacker, class_1297 target) {
        class_3222 first = player(attacker), second = player(target);
        if (first == null || second == null || first == second) return false;
        return first.method_5722(second) || RaidManager.areRaidTeammates(first.method_5667(), second.method_5667());
    }

    /** Whether the hit's attacker is protected from hurting the target. */
    public static boolean blocks(class_1309 target, class_1282 source) {
        return source != null && protects(source.method_5529(), target);
    }

    /** The player itself, or the owner of a titan body; null for anything else. */
    private static class_3222 player(class_1297 entity) {
        if (entity instanceof class_3222 player) return player;
        if (entity instanceof ShifterTitan titan && entity.method_37908() instanceof class_3218 world) {
            UUID owner = titan.getShifterUUID();
            return owner == null ? null : world.method_8503().method_3760().method_14602(owner);
        }
        return null;
    }
}
