/*
 * Builds a fixed nape center for the metal Warhammer from a base point and a yaw, for use when the
 * animated marker cannot be read. fallbackCenter passes the entity coordinates and its field_6283
 * angle to centerAt, and valid rejects null or non-finite vectors.
 */
package calnonor.aot.hitbox;

import daot.WarhammerTitanEntity;

import net.minecraft.class_243;

/** Geometria usada quando o marcador animado não é público/resolúvel. */
public final class MetalNape254 {
    private MetalNape254() {}

    public static class_243 fallbackCenter(WarhammerTitanEntity entity) {
        class_243 base = new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
        return centerAt(base, entity.field_6283);
    }

    public static class_243 centerAt(class_243 base, float yaw) {
        double rad = Math.toRadians(yaw);
        double sin = Math.sin(rad), cos = Math.cos(rad);
        // scaledX=10.5/16 ; scaledY=210.75/16
        double localX = 0.65625;
        double localY = 13.171875;
        double localZ = 0.0;
        // With localZ at zero the offset is localX rotated by yaw: at yaw 0 the result is base
        // plus (0, 13.171875, -0.65625), and at yaw 90 it is base plus (0.65625, 13.171875, about
        // 0).
        double worldX = localX * sin + localZ * cos;
        double worldZ = localX * cos - localZ * sin;
        return new class_243(base.field_1352 + worldX, base.field_1351 + localY, base.field_1350 - worldZ);
    }

    public static boolean valid(class_243 position) {
        return position != null
                && Double.isFinite(position.field_1352)
                && Double.isFinite(position.field_1351)
                && Double.isFinite(position.field_1350);
    }
}
