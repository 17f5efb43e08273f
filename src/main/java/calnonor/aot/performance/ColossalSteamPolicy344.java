/*
 * Decides whether an emitter may produce its effect on this call, and cancels the injected
 * callback when it may not. Non-entity emitters and entities carrying a player always pass. Other
 * entities record their world and position in a shared map on each call, and at most every 0.7 s
 * each one recounts the recently seen entries within 96 blocks. That count, together with whether
 * the entity is a summoned colossal, sets how many calls are skipped between emissions.
 */
package calnonor.aot.performance;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FoundingColossalSummonManager;

public final class ColossalSteamPolicy344 {
    private ColossalSteamPolicy344() {}

    private static final long STALE_NS = 3_000_000_000L;
    private static final long RECHECK_NS = 700_000_000L;
    private static final double NEAR_SQ = 96.0 * 96.0;
    /**
     * Keys are held weakly, so an entry goes away once its entity is otherwise unreachable; all
     * access happens inside sampleNpc under this map's lock, since the map is not thread-safe.
     */
    private static final Map<class_1297, Activity> ACTIVE = new WeakHashMap<>();

    private static final class Activity {
        long seen;
        long checked;
        Object world;
        double x;
        double y;
        double z;
        int nearby = 1;
        int emittedSequence;
    }

    public static void filter(Object emitter, CallbackInfo ci) {
        if (!shouldEmit(emitter)) ci.cancel();
    }

    public static boolean shouldEmit(Object emitter) {
        if (!(emitter instanceof class_1297 entity)) return true;

        try {
            List<class_1297> passengers = entity.method_5685();
            if (passengers != null) {
                for (class_1297 passenger : passengers) {
                    if (passenger instanceof class_1657) {
                        // Entities carrying a player are never throttled.
                        return true;
                    }
                }
            }
            return sampleNpc(entity);
        } catch (RuntimeException | LinkageError ignored) {
            // If the passenger lookup or the sampling fails, the emission goes through instead of
            // being suppressed.
            return true;
        }
    }

    private static boolean sampleNpc(class_1297 entity) {
        boolean summoned = FoundingColossalSummonManager.isSummoned(entity);
        long now = System.nanoTime();
        synchronized (ACTIVE) {
            Activity activity = ACTIVE.computeIfAbsent(entity, ignored -> new Activity());
            activity.seen = now;
            activity.world = entity.method_37908();
            activity.x = entity.method_23317();
            activity.y = entity.method_23318();
            activity.z = entity.method_23321();

            // A checked value of 0 marks a fresh entry; the explicit test forces its first count
            // because System.nanoTime may start at any value, even a negative one.
            if (now - activity.checked >= RECHECK_NS || activity.checked == 0L) {
                int nearby = 1;
                for (Map.Entry<class_1297, Activity> entry : ACTIVE.entrySet()) {
                    if (entry.getKey() == entity) continue;
                    Activity other = entry.getValue();
                    if (other.world != activity.world) continue;
                    // Entries not seen for 3 s are skipped, so entities that have stopped emitting
                    // no longer count.
                    if (now - other.seen > STALE_NS) continue;
                    double dx = activity.x - other.x;
                    double dy = activity.y - other.y;
                    double dz = activity.z - other.z;
                    // Distance is compared squared against 96² = 9216, and the count includes the
                    // entity itself. The scan stops at 4, the highest tier the divisor tells
                    // apart; two other emitters in range give nearby 3.
                    if (dx * dx + dy * dy + dz * dz <= NEAR_SQ && ++nearby >= 4) break;
                }
                activity.nearby = nearby;
                activity.checked = now;
            }

            // Emit once every `divisor` calls; summoned colossals are thinned
            // harder, and both kinds more so as nearby emitters crowd together.
            int divisor = summoned
                    ? (activity.nearby >= 4 ? 5 : activity.nearby >= 2 ? 3 : 2)
                    : (activity.nearby >= 4 ? 2 : activity.nearby >= 2 ? 2 : 1);
            activity.emittedSequence++;
            // Example: a summoned colossal with nearby 2 has divisor 3, so calls 1–6 emit only on
            // 3 and 6. floorMod keeps the remainder non-negative once the counter wraps past
            // Integer.MAX_VALUE.
            return divisor == 1 || Math.floorMod(activity.emittedSequence, divisor) == 0;
        }
    }
}
