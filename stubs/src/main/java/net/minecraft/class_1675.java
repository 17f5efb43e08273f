// Stand-in for Minecraft's ProjectileUtil (class_1675): finding what a moving projectile or a ray hits.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** What the projectile hits on this tick's move: the first block on the way, or an entity before it. */
    public static class_239 method_49997(class_1297 projectile, Predicate<class_1297> filter) {
        class_1937 world = projectile.method_37908();
        class_243 start = projectile.method_19538();
        class_243 end = start.method_1019(projectile.method_18798());
        class_239 hit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, projectile));
        if (hit.method_17783() != class_239.class_240.field_1333) end = hit.method_17784();
        class_238 swept = projectile.method_5829().method_991(projectile.method_5829().method_997(end.method_1020(start))).method_1014(1.0);
        class_3966 entityHit = method_37226(world, projectile, start, end, swept, filter, 0.3F);
        return entityHit != null ? entityHit : hit;
    }

    /** The nearest entity (in the box, passing the filter) whose box grown by margin the segment crosses. */
    public static class_3966 method_37226(class_1937 world, class_1297 except, class_243 start, class_243 end, class_238 box, Predicate<class_1297> filter, float margin) {
        double best = Double.MAX_VALUE;
        class_3966 result = null;
        for (class_1297 entity : world.method_8333(except, box, filter)) {
            var point = entity.method_5829().method_1014(margin).method_992(start, end);
            if (point.isEmpty()) continue;
            double distance = start.method_1025(point.get());
            if (distance < best) {
                best = distance;
                result = new class_3966(entity, point.get());
            }
        }
        return result;
    }

    /** The nearest entity the ray crosses within maxDistanceSq; an entity whose box holds the start counts at the start. */
    public static class_3966 method_18075(class_1297 except, class_243 start, class_243 end, class_238 box, Predicate<class_1297> filter, double maxDistanceSq) {
        double best = maxDistanceSq;
        class_3966 result = null;
        for (class_1297 entity : except.method_37908().method_8333(except, box, filter)) {
            class_238 bounds = entity.method_5829();
            var point = bounds.method_1006(start) ? java.util.Optional.of(start) : bounds.method_992(start, end);
            if (point.isEmpty()) continue;
            double distance = start.method_1025(point.get());
            if (distance < best || result == null && distance <= best) {
                best = distance;
                result = new class_3966(entity, point.get());
            }
        }
        return result;
    }
}
