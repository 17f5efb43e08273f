/*
 * Blends an extra arm pose onto the Four-Arms titan's second pair of arms over its animated pose,
 * choosing the pose from the titan's current action. A weak map keeps per-titan blend state. The
 * weight eases from its value at the last target change toward 1 while a pose is active, or toward
 * 0 when not, driven by time since that change divided by 4 ticks. While the weight fades out, the
 * last active mode is still drawn, and the entry is dropped once the fade ends or the titan cannot
 * pose. Each joint target comes from FourArmsMotion1972.retarget and is mixed with the bone's
 * current values by the weight.
 */
package calnonor.aot.client;

import java.util.Map;
import java.util.WeakHashMap;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.skill.FourArmsMotion1972;
import calnonor.aot.skill.FourArmsPose;

import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Client-side Four-Arms arm posing, blended over the animated pose.
 */
public final class FourArmsNativePose1972 {
    private static final double RAD = Math.PI / 180.0D;
    /**
     * Entries exist only while a pose is blending in, held or fading out; weak keys let unloaded
     * titans leave the map.
     */
    private static final Map<FourArmsTitanEntity, Blend> STATES = new WeakHashMap<FourArmsTitanEntity, Blend>();

    private static final class Blend {
        double changed;
        float from;
        float target;
        int mode;

        /**
         * Interpolates from the weight at the last change, so a reversal mid-blend continues from
         * where it was instead of jumping.
         */
        float weight(double now) {
            return mix(from, target, (float) FourArmsMotion1972.ease((now - changed) / 4.0D));
        }
    }

    private FourArmsNativePose1972() {}

    public static void apply(GeoModel<?> model, FourArmsTitanEntity titan, float partial) {
        // Any of these states cancels the pose at once, with no fade.
        if (!titan.method_5805() || titan.isTransforming() || titan.isDismounting() || titan.isKnocked()
                || titan.isDefeated() || titan.isIncapacitated()) {
            STATES.remove(titan);
            return;
        }

        // Modes: 0 none, 1 attack, 2 protect, 3 grab/throw/eat, 4 roar, 5 fury charge.
        int mode = titan.isProtecting() ? 2
                : !titan.isGrabbing() && !titan.isThrowCharging() && !titan.isThrowing() && !titan.isEating()
                        ? titan.isTitanAttacking() ? 1
                        : titan.isRoaring() ? 4
                        : titan.isFuryEnabled() && titan.isMoving() && titan.method_5624() && !titan.isJumping()
                                && !titan.isFalling() && !titan.isTitanClimbing() ? 5 : 0
                : 3;
        // Age plus the partial tick clamped to 0..1; a non-finite partial counts as 0.
        double now = titan.field_6012 + (Float.isFinite(partial) ? Math.max(0.0F, Math.min(1.0F, partial)) : 0.0F);
        Blend blend = STATES.get(titan);
        // No state and no pose means there is nothing to draw or track.
        if (blend == null && mode == 0) return;
        if (blend == null) {
            blend = new Blend();
            blend.changed = now;
            STATES.put(titan, blend);
        }
        float newTarget = mode == 0 ? 0.0F : 1.0F;
        // On a target flip, the current weight becomes the new start, so the curve stays
        // continuous.
        if (newTarget != blend.target) {
            blend.from = blend.weight(now);
            blend.target = newTarget;
            blend.changed = now;
        }
        // Mode 0 keeps the previous mode, so the fade-out still draws the last pose.
        if (mode != 0) blend.mode = mode;
        float weight = blend.weight(now);
        // A weight at or below 0 with no pose means the fade-out is finished.
        if (weight <= 0.0F && mode == 0) {
            STATES.remove(titan);
            return;
        }

        for (String side : new String[] { "r", "l" }) {
            double sign = side.equals("r") ? 1.0D : -1.0D;
            // Gait wave at 0.38 rad per tick, with the left side half a cycle behind the right.
            double gait = Math.sin(now * 0.38D + (sign > 0.0D ? 0.0D : Math.PI));
            // Shared defaults in degrees, each mode below overrides only some of them, and sign
            // mirrors yaw and roll between the sides.
            double upper = 52.0D;
            double forearm = 82.0D;
            double yaw = sign * 17.0D;
            double roll = -sign * 15.0D;
            if (blend.mode == 1) {
                // Raise the upper arm with the swing of the main arm.
                GeoBone armBone = model.getBone("arm_" + side).orElse(null);
                // The upper arm rises 0.24 degree per degree of the main arm's X rotation, capped
                // at 90, so a 50 degree swing gives 40 + 12 = 52.
                upper = 40.0D
                        + (armBone == null ? 0.0D : Math.min(90.0D, Math.abs(Math.toDegrees(armBone.getRotX())))) * 0.24D;
                forearm = 86.0D - gait * 5.0D;
            } else if (blend.mode == 2) {
                upper = 58.0D;
                forearm = 90.0D;
                yaw = sign * 25.0D;
                roll = -sign * 23.0D;
            } else if (blend.mode == 3) {
                upper = 58.0D + gait * 2.0D;
                forearm = 54.0D;
                yaw = sign * 12.0D;
            } else if (blend.mode == 4) {
                upper = 30.0D + gait * 3.0D;
                forearm = 102.0D;
                roll = -sign * 26.0D;
            } else if (blend.mode == 5) {
                upper = 65.0D + gait * 3.0D;
                forearm = 20.0D - gait * 2.0D;
                yaw = sign * 7.0D;
                roll = -sign * 12.0D;
            }
            joint(model, "arm_" + side + "2", upper, yaw, roll, weight);
            joint(model, "forearm_" + side + "2", forearm, 0.0D, 0.0D, weight);
            joint(model, "hand_" + side + "2", -5.0D, 0.0D, 0.0D, weight);
            if (blend.mode == 5) {
                // While charging, the main arms are posed as well.
                joint(model, "arm_" + side, 80.0D - gait * 3.0D, sign * 7.0D, -sign * 8.0D, weight);
                joint(model, "forearm_" + side, 20.0D + gait * 2.0D, 0.0D, 0.0D, weight);
                joint(model, "hand_" + side, -4.0D, 0.0D, 0.0D, weight);
            }
        }
        if (blend.mode == 5) {
            GeoBone body = model.getBone("up").orElse(null);
            if (body != null) {
                // Leans the body bone forward by 0.2094 rad (12 degrees) from its rest rotation,
                // blended by the weight.
                body.setRotX(mix(body.getRotX(), body.getInitialSnapshot().getRotX() - (float) 0.20943951023931956, weight));
            }
        }
    }

    /**
     * Moves one bone toward its rest pose plus the retargeted offsets. X and Y rotations are
     * subtracted and Z added, in radians, and positions are added to the rest offset. A missing
     * bone is skipped.
     */
    private static void joint(GeoModel<?> model, String name, double degrees, double y, double z, float weight) {
        GeoBone bone = model.getBone(name).orElse(null);
        if (bone == null) return;
        BoneSnapshot base = bone.getInitialSnapshot();
        double[] target = FourArmsMotion1972.retarget(FourArmsPose.bone(name), degrees, y, z);
        bone.updateRotation(
                mix(bone.getRotX(), base.getRotX() - (float) (target[0] * RAD), weight),
                mix(bone.getRotY(), base.getRotY() - (float) (target[1] * RAD), weight),
                mix(bone.getRotZ(), base.getRotZ() + (float) (target[2] * RAD), weight));
        bone.updatePosition(mix(bone.getPosX(), base.getOffsetX() + (float) target[3], weight),
                mix(bone.getPosY(), base.getOffsetY() + (float) target[4], weight),
                mix(bone.getPosZ(), base.getOffsetZ() + (float) target[5], weight));
    }

    /**
     * Linear interpolation: weight 0 keeps from, and 1 gives to.
     */
    private static float mix(float from, float to, float weight) {
        return from + (to - from) * weight;
    }
}
