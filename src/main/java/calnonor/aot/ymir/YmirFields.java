package calnonor.aot.ymir;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;

/**
 * Ymir's arenas (Cradle of Titans): a circle around a point that living entities inside cannot
 * leave until it closes. The Ymir that opened it, and whatever rides it, move freely.
 */
public final class YmirFields {
    private record Field(class_1937 world, class_243 center, double radius, long until, UUID owner) {}

    private static final List<Field> FIELDS = new ArrayList<>();

    private YmirFields() {}

    /** Opens an arena of the given radius until the world time reaches until. */
    public static void open(class_1937 world, class_243 center, double radius, long until, UUID owner) {
        FIELDS.add(new Field(world, center, radius, until, owner));
    }

    /** Closes the arenas an owner opened. */
    public static void close(UUID owner) {
        FIELDS.removeIf(field -> field.owner.equals(owner));
    }

    /**
     * A living entity's own movement under Ymir's powers (YmirMovementMixin): dead entities and
     * spectators move unchanged; a rooted one loses its horizontal velocity and movement; then
     * the arenas clip what is left.
     */
    public static class_243 movement(class_1309 living, class_243 movement) {
        if (!living.method_5805() || living.method_7325()) return movement;
        if (living.method_6059(YmirStatus.ROOTED)) {
            class_243 vel = living.method_18798();
            // Rooting keeps the vertical part, so a rooted entity can still fall or rise.
            living.method_18799(new class_243(0.0D, vel.field_1351, 0.0D));
            movement = new class_243(0.0D, movement.field_1351, 0.0D);
        }
        return clip(living, movement);
    }

    /**
     * The movement an entity may make: one that would carry it from inside an open arena to
     * outside loses its horizontal part; the vertical part stays.
     */
    public static class_243 clip(class_1309 living, class_243 movement) {
        if (FIELDS.isEmpty()) return movement;
        class_1937 world = living.method_37908();
        Iterator<Field> iterator = FIELDS.iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (field.world.method_8510() >= field.until) { iterator.remove(); continue; }
            if (field.world != world || field.owner.equals(living.method_5667())
                    || living.method_5854() != null && field.owner.equals(living.method_5854().method_5667())) continue;
            if (!inside(field, living.method_23317(), living.method_23321())) continue;
            if (!inside(field, living.method_23317() + movement.field_1352, living.method_23321() + movement.field_1350))
                movement = new class_243(0.0, movement.field_1351, 0.0);
        }
        return movement;
    }

    private static boolean inside(Field field, double x, double z) {
        double dx = x - field.center.field_1352, dz = z - field.center.field_1350;
        return dx * dx + dz * dz <= field.radius * field.radius;
    }
}
