/*
 * Poses the Four-Arms rig for a skill straight from FourArmsM133's motion values, replacing each
 * bone's pose rather than blending with it. apply reads the skill phase, its start tick and its
 * pitch from the titan's state, then passes the elapsed ticks plus the partial tick. applyAt can
 * be called with any phase and time.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.skill.FourArmsM133;
import calnonor.aot.skill.FourArmsRigData;
import calnonor.aot.skill.FourArmsState;

import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FourArmsSkillPose {
    private FourArmsSkillPose() {}

    public static void apply(GeoModel<?> model, FourArmsTitanEntity titan, float partial) {
        // The cast requires the titan to implement FourArmsState; otherwise it throws
        // ClassCastException.
        FourArmsState state = (FourArmsState) titan;
        float elapsed = titan.method_37908().method_8510() - state.calnonor$fourSince();
        // Partial tick clamped to 0..1, with a non-finite value treated as 0, so elapsed never
        // runs past the next tick.
        float blend = Float.isFinite(partial) ? Math.max(0.0F, Math.min(1.0F, partial)) : 0.0F;
        applyAt(model, state.calnonor$fourPhase(), elapsed + blend, state.calnonor$fourPitch());
    }

    public static void applyAt(GeoModel<?> model, int phase, double elapsed, float pitch) {
        // The same index picks the bone name and its motion row, so the two must stay in the same
        // order.
        for (int index = 0; index < FourArmsRigData.NAMES.length; index++) {
            GeoBone bone = model.getAnimationProcessor().getBone(FourArmsRigData.NAMES[index]);
            if (bone == null) continue;
            BoneSnapshot base = bone.getInitialSnapshot();
            double[] motion = FourArmsM133.motion(phase, index, elapsed, pitch);
            // Rotations are set from rest, not from the current pose: degrees become radians, X
            // and Y are subtracted and Z is added.
            bone.updateRotation(
                    base.getRotX() - (float) Math.toRadians(motion[0]),
                    base.getRotY() - (float) Math.toRadians(motion[1]),
                    base.getRotZ() + (float) Math.toRadians(motion[2]));
            bone.updatePosition(
                    base.getOffsetX() + (float) motion[3],
                    base.getOffsetY() + (float) motion[4],
                    base.getOffsetZ() + (float) motion[5]);
            // Scale is reset to rest, undoing any scale left by earlier steps.
            bone.updateScale(base.getScaleX(), base.getScaleY(), base.getScaleZ());
        }
    }
}
