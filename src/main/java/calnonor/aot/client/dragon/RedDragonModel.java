/*
 * Gives GeckoLib the red dragon's fixed geometry and animation files, plus a texture chosen by the
 * dragon's skin through RedDragonSkinProgress. setCustomAnimations then layers a computed pose on
 * top of the animation. It asks RedDragonAttitude for one pose per call and applies that pose's
 * per-bone offsets to each bone named in RedDragonAttitude.BONES.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.dragon.RedDragonAttitude;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonSkinProgress;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class RedDragonModel extends GeoModel<RedDragonEntity> {
    private static class_2960 resource(String path) { return class_2960.method_60655("re-legal-aot", path); }

    @Override public class_2960 getModelResource(RedDragonEntity dragon) {
        return resource("geo/red_dragon.geo.json");
    }

    @Override public class_2960 getTextureResource(RedDragonEntity dragon) {
        return resource(RedDragonSkinProgress.texturePath(dragon.dragonSkin()));
    }

    @Override public class_2960 getAnimationResource(RedDragonEntity dragon) {
        return resource("animations/red_dragon.animation.json");
    }

    @Override public void setCustomAnimations(RedDragonEntity dragon, long instanceId,
                                              AnimationState<RedDragonEntity> state) {
        // With no animation state there is no partial tick, so the pose is computed with 1.0.
        float partial = state == null ? 1.0F : state.getPartialTick();
        RedDragonAttitude.Pose pose = RedDragonAttitude.pose(dragon, partial);
        for (String boneName : RedDragonAttitude.BONES) {
            // Names in BONES that the model lacks are skipped.
            getBone(boneName).ifPresent(bone -> {
                BoneSnapshot initial = bone.getInitialSnapshot();
                // Offsets are added to the bone's initial snapshot, not its current rotation, so
                // they do not build up across calls. For example, a rest X of 0.1 plus an offset
                // of 0.2 gives 0.3 every time.
                bone.updateRotation(initial.getRotX() + pose.x(boneName),
                        initial.getRotY() + pose.y(boneName),
                        initial.getRotZ() + pose.z(boneName));
            });
        }
    }
}
