/*
 * Provides stateless vector helpers on class_243 for the lance, plus an ownership test that counts
 * a titan's separate part entities as belonging to it. Each arithmetic helper builds a new vector
 * from its inputs' components and leaves the inputs unchanged.
 */
package calnonor.aot.lance321;

import daot.ArmoredTitanEyeEntity;
import daot.ArmoredTitanGrabEntity;
import daot.ArmoredTitanLegEntity;
import daot.ArmoredTitanNapeEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;

public final class LanceMath321 {
    private LanceMath321() {
    }

    /**
     * True when part is the owner, when its method_5668 is the owner, or when it is one of the
     * four titan part types whose getParentTitan() is the owner.
     */
    public static boolean ownPart(class_1297 part, class_1297 owner) {
        if (part == owner || part.method_5668() == owner) {
            return true;
        }
        if ((Object) part instanceof ArmoredTitanNapeEntity nape) {
            return nape.getParentTitan() == owner;
        }
        if ((Object) part instanceof ArmoredTitanEyeEntity eye) {
            return eye.getParentTitan() == owner;
        }
        if ((Object) part instanceof ArmoredTitanLegEntity leg) {
            return leg.getParentTitan() == owner;
        }
        return (Object) part instanceof ArmoredTitanGrabEntity grab && grab.getParentTitan() == owner;
    }

    /**
     * Null-safe, so callers can pass possibly absent endpoints or aim points directly.
     */
    public static boolean finite(class_243 vec) {
        return vec != null
                && Double.isFinite(vec.field_1352)
                && Double.isFinite(vec.field_1351)
                && Double.isFinite(vec.field_1350);
    }

    public static class_243 add(class_243 a, class_243 b) {
        return new class_243(
                a.field_1352 + b.field_1352,
                a.field_1351 + b.field_1351,
                a.field_1350 + b.field_1350);
    }

    public static class_243 sub(class_243 a, class_243 b) {
        return new class_243(
                a.field_1352 - b.field_1352,
                a.field_1351 - b.field_1351,
                a.field_1350 - b.field_1350);
    }

    public static class_243 mul(class_243 vec, double factor) {
        return new class_243(
                vec.field_1352 * factor,
                vec.field_1351 * factor,
                vec.field_1350 * factor);
    }

    public static double length(class_243 vec) {
        return Math.sqrt(vec.field_1352 * vec.field_1352
                + vec.field_1351 * vec.field_1351
                + vec.field_1350 * vec.field_1350);
    }

    public static double distance(class_243 a, class_243 b) {
        return length(sub(a, b));
    }

    /**
     * Falls back to (0, 0, 1) for zero, tiny or non-finite lengths so callers always get a
     * direction; (3, 0, 4) gives (0.6, 0, 0.8).
     */
    public static class_243 unit(class_243 vec) {
        double length = length(vec);
        return Double.isFinite(length) && length > 1.0E-8
                ? mul(vec, 1.0D / length)
                : new class_243(0.0D, 0.0D, 1.0D);
    }

    /**
     * Returns to unchanged when it is within range, else moves from from along the same line by
     * exactly range: from (0,0,0), to (0,0,10) and range 4 give (0,0,4).
     */
    public static class_243 endpoint(class_243 from, class_243 to, double range) {
        class_243 delta = sub(to, from);
        double length = length(delta);
        return length > range ? add(from, mul(delta, range / length)) : to;
    }

    /**
     * The scale is height over 14, never below 0.25: height 14 gives offsets of 2.081 forward,
     * 0.325 sideways and 7.162 up, height 7 halves them, and height 2 is raised to scale 0.25. The
     * forward and side offsets are rotated by the angle from method_43078 before being added to
     * the entity's position.
     */
    public static class_243 hand(class_1297 entity) {
        double scale = Math.max(0.25D, entity.method_17682() / 14.0D);
        double yawRad = Math.toRadians(entity.method_43078());
        double forward = 2.08115375D * scale;
        double side = 0.325D * scale;
        return new class_243(
                entity.method_23317()
                        + Math.cos(yawRad) * forward
                        - Math.sin(yawRad) * side,
                entity.method_23318() + 7.1624997888183595D * scale,
                entity.method_23321()
                        + Math.sin(yawRad) * forward
                        + Math.cos(yawRad) * side);
    }
}
