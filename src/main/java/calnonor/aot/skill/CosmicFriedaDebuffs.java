package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;

/**
 * Entities silenced by the cosmic Frieda. A muted titan or player casts no skill until the game
 * time stored for it; expired entries are dropped when a new mute is added.
 */
public final class CosmicFriedaDebuffs {
    private static final Map<UUID, Long> MUTED = new HashMap<>();

    private CosmicFriedaDebuffs() {}

    public static boolean muted(class_1297 entity) {
        if (entity == null) return false;
        Long until = MUTED.get(entity.method_5667());
        return until != null && entity.method_37908().method_8510() < until;
    }

    /**
     * Mutes for the given ticks from now. A longer mute already running is kept.
     */
    static void mute(class_1297 entity, int ticks) {
        if (entity == null || ticks <= 0) return;
        long now = entity.method_37908().method_8510();
        MUTED.values().removeIf(until -> until <= now);
        MUTED.merge(entity.method_5667(), now + ticks, Math::max);
    }

    static void clear() { MUTED.clear(); }
}
