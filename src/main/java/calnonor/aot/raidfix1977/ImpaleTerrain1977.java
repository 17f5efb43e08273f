/*
 * Maps a requested entity position to the one actually applied: non-finite requests keep the
 * current spot, and a downward move outside a field_9236 world goes as an offset through
 * class_1297.method_20736 with the entity's box and world, its result added back to the current
 * spot.
 */
package calnonor.aot.raidfix1977;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class ImpaleTerrain1977 {
    private ImpaleTerrain1977() {
    }

    private static boolean finite(double x, double y, double z) {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }

    public static class_243 destination(class_1309 entity, double x, double y, double z) {
        class_243 origin = entity.method_19538();
        if (!finite(x, y, z)) {
            return origin;
        }
        // A set field_9236 flag, or a level or upward move, keeps the request unchanged.
        if (entity.method_37908().field_9236 || y >= origin.field_1351) {
            return new class_243(x, y, z);
        }

        class_243 result = class_1297.method_20736(
                entity,
                new class_243(x - origin.field_1352, y - origin.field_1351, z - origin.field_1350),
                entity.method_5829(),
                entity.method_37908(),
                List.of()
        );
        // A non-finite returned offset also keeps the entity in place.
        if (!finite(result.field_1352, result.field_1351, result.field_1350)) {
            return origin;
        }
        return new class_243(origin.field_1352 + result.field_1352, origin.field_1351 + result.field_1351,
                origin.field_1350 + result.field_1350);
    }
}
