/*
 * Finds where Four Arms model bones sit. Bone names map to indices in FourArmsRigData, and matrix
 * builds each bone's transform down its parent chain from FourArmsPose.motion offsets. fist and
 * anchor pass a palm point or a pivot through that matrix to get a model-space point. world then
 * rotates such a point by yaw, multiplies it by scale and adds the titan's method_19538()
 * position.
 */
package calnonor.aot.skill;

import net.minecraft.class_243;
import net.minecraft.class_5134;

import org.joml.Matrix4d;
import org.joml.Vector3d;

import calnonor.aot.FourArmsTitanEntity;

/** Pose, anchors and world-space conversion for the four-arm model. */
public final class FourArmsPose {
    private FourArmsPose() {}

    /**
     * Does a linear search over NAMES. An unknown name throws IllegalArgumentException, which
     * anchor and fist let through.
     */
    public static int bone(String name) {
        for (int i = 0; i < FourArmsRigData.NAMES.length; i++) if (FourArmsRigData.NAMES[i].equals(name)) return i;
        throw new IllegalArgumentException(name);
    }

    private static double envelope(int type, int bone, double tick) {
        // Per-bone staggered fade in and fade out.
        double start = bone * 0.35D;
        double rampIn = type == 1 ? 8.0D : 4.0D;
        double in = Math.min(1.0D, Math.max(0.0D, Math.min(
                (tick - start) / (rampIn - start),
                (FourArmsSkills.duration(type) - tick) / (FourArmsSkills.duration(type) - ((type == 1 ? 54.0D : 88.0D) + bone * 0.30D)))));
        return smooth(in);
    }

    public static double pulse(int type, int first, double tick) {
        // Strongest impact curve among the hits landed by one arm.
        double result = 0.0D;
        double before = type == 1 ? 4.0D : 2.0D;
        double after = type == 1 ? 5.0D : 2.0D;
        double plateau = type == 1 ? 0.25D : 0.125D;
        // Stepping by 4 from first selects one arm's hits. Type 1 ramps up over the 4 ticks before
        // impact, holds 1 for 0.25 ticks and ramps down until 5 ticks after; other types use 2,
        // 0.125 and 2.
        for (int i = first; i < FourArmsSkills.impacts(type); i += 4) {
            double local = tick - FourArmsSkills.impactTick(type, i);
            double curve = local <= 0.0D ? FourArmsMotion1972.ease((local + before) / before)
                    : local <= plateau ? 1.0D : 1.0D - FourArmsMotion1972.ease((local - plateau) / (after - plateau));
            // Curves outside the window are ignored, so the result is 0 when no hit is near.
            if (local >= -before && local <= after) result = Math.max(result, curve);
        }
        return result;
    }

    private static double smooth(double value) { return value * value * (3.0D - 2.0D * value); }

    /**
     * Uses field_6283 when finite, then method_36454(), then 0, so the returned yaw is always
     * finite.
     */
    public static float yaw(FourArmsTitanEntity titan) {
        float body = titan.field_6283;
        return Float.isFinite(body) ? body
                : Float.isFinite(titan.method_36454()) ? titan.method_36454() : 0.0F;
    }

    /**
     * Non-finite input gives 0; otherwise the value is clamped to -60 to 60, so 75 becomes 60.
     */
    public static float pitch(float value) { return Float.isFinite(value) ? Math.max(-60.0F, Math.min(60.0F, value)) : 0.0F; }

    /**
     * Returns only the FourArmsMotion1972 pose. matrix, fist and anchor therefore use this base
     * motion, without the FourArmsPolish129 or FourArmsNatural130 offsets.
     */
    public static double[] motion(int type, int bone, double tick, float progress) {
        return FourArmsMotion1972.motion(type, bone, tick, progress);
    }

    /**
     * Recurses to the root, where parent < 0 starts from identity, so every call rebuilds the
     * whole chain. Channels 3 to 5 are divided by 16, with x negated, before translating. Channels
     * 0 to 2 are degrees added to the base radians for Z and subtracted for Y and X, applied about
     * the pivot by translating there and back.
     */
    public static Matrix4d matrix(int type, int bone, double tick, float progress) {
        int parent = FourArmsRigData.PARENTS[bone];
        Matrix4d matrix = parent < 0 ? new Matrix4d() : matrix(type, parent, tick, progress);
        double[] pivot = FourArmsRigData.PIVOTS[bone], base = FourArmsRigData.BASE[bone];
        double[] m = motion(type, bone, tick, progress);
        return matrix.translate(-m[3] / 16.0D, m[4] / 16.0D, m[5] / 16.0D)
                .translate(pivot[0], pivot[1], pivot[2])
                .rotateZ(base[2] + Math.toRadians(m[2]))
                .rotateY(base[1] - Math.toRadians(m[1]))
                .rotateX(base[0] - Math.toRadians(m[0]))
                .translate(-pivot[0], -pivot[1], -pivot[2]);
    }

    /**
     * arm indexes both PALMS and ARMS, so it must be 0 to 3.
     */
    public static class_243 fist(int type, int arm, double tick, float progress) {
        double[] palm = FourArmsRigData.PALMS[arm];
        Vector3d point = matrix(type, bone("hand_" + FourArmsSkills.ARMS[arm]), tick, progress)
                .transformPosition(new Vector3d(palm[0], palm[1], palm[2]));
        return new class_243(point.x, point.y, point.z);
    }

    public static class_243 anchor(int type, String bone, double tick, float progress) {
        int index = bone(bone);
        double[] pivot = FourArmsRigData.PIVOTS[index];
        Vector3d point = matrix(type, index, tick, progress)
                .transformPosition(new Vector3d(pivot[0], pivot[1], pivot[2]));
        return new class_243(point.x, point.y, point.z);
    }

    /**
     * A non-finite or non-positive attribute value falls back to 1.
     */
    public static double scale(FourArmsTitanEntity titan) {
        double scale = titan.method_45325(class_5134.field_49078);
        return Double.isFinite(scale) && scale > 0.0D ? scale : 1.0D;
    }

    /**
     * Example: yaw 180 gives turn 0, so local x and z are only scaled. Yaw 0 gives a half turn,
     * which negates both.
     */
    public static class_243 world(FourArmsTitanEntity titan, class_243 local, float yaw) {
        double turn = Math.toRadians(180.0F - yaw);
        double scale = scale(titan);
        return titan.method_19538().method_1031((local.field_1352 * Math.cos(turn) + local.field_1350 * Math.sin(turn)) * scale,
                local.field_1351 * scale,
                (-local.field_1352 * Math.sin(turn) + local.field_1350 * Math.cos(turn)) * scale);
    }
}
