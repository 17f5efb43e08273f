package calnonor.aot.fix177;

import daot.TitanPowerData;
import daot.TitanPowerType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_3218;

/**
 * The host power a villager held just before a lethal hit. The host may drop the record when the
 * holder dies in a titan's grip; the snapshot lets the devour still hand that power over. Keyed by
 * entity UUID; taken or forgotten once the devour completes.
 */
public final class DevourSnapshot {
    private static final Map<UUID, TitanPowerType> SNAPSHOTS = new HashMap<>();

    private DevourSnapshot() {
    }

    /** ServerLivingEntityEvents.ALLOW_DAMAGE: records the power of a holder about to die. Never refuses. */
    public static boolean capture(class_1309 entity, class_1282 source, float amount) {
        if (entity instanceof class_1646 && amount >= entity.method_6032() && entity.method_37908() instanceof class_3218 level) {
            TitanPowerType power = TitanPowerData.get(level).getPower(entity.method_5667());
            if (power != null) {
                SNAPSHOTS.put(entity.method_5667(), power);
            }
        }
        return true;
    }

    public static boolean has(class_1309 entity) {
        return entity != null && SNAPSHOTS.containsKey(entity.method_5667());
    }

    public static void forget(class_1309 entity) {
        if (entity != null) {
            SNAPSHOTS.remove(entity.method_5667());
        }
    }

    /** The snapshot when there is one (and it is used up), else the current record. */
    public static TitanPowerType take(class_1309 entity, TitanPowerType current) {
        TitanPowerType snapshot = entity == null ? null : SNAPSHOTS.remove(entity.method_5667());
        return snapshot != null ? snapshot : current;
    }

    public static void clear() {
        SNAPSHOTS.clear();
    }
}
