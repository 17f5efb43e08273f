// Stand-in for Minecraft's Explosion (class_1927): an explosion at a point with a power; only named as a mixin target here.
package net.minecraft;

public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final double x, y, z;
    private final float power;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power) {
        this.world = world; this.entity = entity; this.x = x; this.y = y; this.z = z; this.power = power;
    }

    /** Damages the entities within twice the power, the more the closer they are (blocks are not broken here). */
    public void method_8348() {
        if (world == null || world.field_9236) return;
        double reach = power * 2.0;
        class_243 center = new class_243(x, y, z);
        class_1282 source = new class_1282("explosion", entity, entity instanceof class_1676 projectile ? projectile.method_24921() : entity);
        for (class_1297 target : world.method_8335(entity, new class_238(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double closeness = 1.0 - target.method_19538().method_1022(center) / reach;
            if (closeness <= 0.0) continue;
            target.method_5643(source, (float) ((closeness * closeness + closeness) / 2.0 * 7.0 * reach + 1.0));
        }
    }
}
