/*
 * Supplies the model, texture and animation locations for the four-armed titan, and on each
 * animation frame makes the second pair of arm bones copy the first pair's animated motion. The
 * texture comes from the entity's displayed hardening mode and its variant flag. The copying
 * happens through follow before the native pose step runs, so that step has the last word on any
 * bone both of them touch.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.FourArmsTitanEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FourArmsTitanModel extends GeoModel<FourArmsTitanEntity> {
    /**
     * Texture locations are built once when the class loads, all under the same folder and
     * namespace.
     */
    private static final class_2960 BASE = texture("attacktitan2.png");
    private static final class_2960 HARDENED_HANDS = texture("attacktitan2_hardened_hands.png");
    private static final class_2960 HARDENED_HANDS_FEET = texture("attacktitan2_hardened_handsfeet.png");
    private static final class_2960 BEN10_BASE = texture("attacktitan2_ben10.png");
    private static final class_2960 BEN10_HARDENED_HANDS = texture("attacktitan2_ben10_hardened_hands.png");

    private static class_2960 texture(String path) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/four_arms/" + path);
    }

    @Override
    public class_2960 getModelResource(FourArmsTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "geo/four_arms.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FourArmsTitanEntity entity) {
        int mode = entity.getDisplayedHardeningMode();
        // The variant has only two textures, so every mode from 1 upward maps to hardened hands.
        // For example, mode 2 gives hardened hands here but hardened hands and feet for the normal
        // titan.
        if (entity.isBen10Variant()) return mode >= 1 ? BEN10_HARDENED_HANDS : BEN10_BASE;
        // Checking mode 2 before mode 1 sends any mode above 2 to the hands-and-feet texture too.
        // Zero or negative modes fall through to the base texture.
        if (mode >= 2) return HARDENED_HANDS_FEET;
        if (mode == 1) return HARDENED_HANDS;
        return BASE;
    }

    @Override
    public class_2960 getAnimationResource(FourArmsTitanEntity entity) {
        return class_2960.method_60655("re-legal-aot", "animations/four_arms.animation.json");
    }

    @Override
    public void setCustomAnimations(FourArmsTitanEntity entity, long instanceId, AnimationState<FourArmsTitanEntity> state) {
        // Each call copies one bone of the first left or right arm chain onto its matching bone in
        // the second chain.
        follow("arm_l", "arm_l2");
        follow("forearm_l", "forearm_l2");
        follow("hand_l", "hand_l2");
        follow("arm_r", "arm_r2");
        follow("forearm_r", "forearm_r2");
        follow("hand_r", "hand_r2");
        FourArmsNativePose1972.apply(this, entity, state.getPartialTick());
    }

    // Copies the source bone's animated change from its initial pose onto the target bone.
    private void follow(String sourceName, String targetName) {
        GeoBone source = getBone(sourceName).orElse(null);
        GeoBone target = getBone(targetName).orElse(null);
        // A missing bone makes the call a no-op, so a model without one of these bones still
        // animates.
        if (source == null || target == null) return;

        BoneSnapshot sourceSnapshot = source.getInitialSnapshot();
        BoneSnapshot targetSnapshot = target.getInitialSnapshot();
        if (sourceSnapshot == null || targetSnapshot == null) return;

        // Rotation and position are copied as a change from the initial pose, not as absolute
        // values. For example, if the source's initial rotX is 0.2 and its current rotX is 0.5, a
        // target whose initial rotX is -0.1 gets 0.2.
        target.setRotX(targetSnapshot.getRotX() + source.getRotX() - sourceSnapshot.getRotX());
        target.setRotY(targetSnapshot.getRotY() + source.getRotY() - sourceSnapshot.getRotY());
        target.setRotZ(targetSnapshot.getRotZ() + source.getRotZ() - sourceSnapshot.getRotZ());
        target.setPosX(targetSnapshot.getOffsetX() + source.getPosX() - sourceSnapshot.getOffsetX());
        target.setPosY(targetSnapshot.getOffsetY() + source.getPosY() - sourceSnapshot.getOffsetY());
        target.setPosZ(targetSnapshot.getOffsetZ() + source.getPosZ() - sourceSnapshot.getOffsetZ());
        target.setScaleX(scaleFromPrimary(source.getScaleX(), sourceSnapshot.getScaleX(), targetSnapshot.getScaleX()));
        target.setScaleY(scaleFromPrimary(source.getScaleY(), sourceSnapshot.getScaleY(), targetSnapshot.getScaleY()));
        target.setScaleZ(scaleFromPrimary(source.getScaleZ(), sourceSnapshot.getScaleZ(), targetSnapshot.getScaleZ()));
    }

    /**
     * Scale is copied as a ratio rather than a difference. A source going from 1 to 1.5 takes a
     * target whose initial scale is 2 to 3.
     */
    private static float scaleFromPrimary(float currentScale, float primaryInitialScale, float targetInitialScale) {
        // A source initial scale near zero would make the division blow up, so the target keeps
        // its own initial scale instead.
        if (Math.abs(primaryInitialScale) < 0.00001F) return targetInitialScale;
        return targetInitialScale * (currentScale / primaryInitialScale);
    }
}
