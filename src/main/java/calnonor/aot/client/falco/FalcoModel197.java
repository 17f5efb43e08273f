/*
 * GeckoLib model for FalcoEntity197. Its geometry, texture and animation files are chosen by
 * entity.kind(). Each frame, setCustomAnimations overwrites every bone listed by FounderRig for
 * that kind with the pose from FalcoRig197. It then hides the head for the first-person rider and
 * shows the hardening bone only while the nape is hardened.
 */
package calnonor.aot.client.falco;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import calnonor.aot.falco.FalcoEntities197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoRig197;
import calnonor.aot.founders.FounderRig;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FalcoModel197 extends GeoModel<FalcoEntity197> {
    /**
     * Each path uses kind as the file name, so a kind k loads geo/founders/k.geo.json.
     */
    @Override public class_2960 getModelResource(FalcoEntity197 entity) { return FalcoEntities197.id("geo/founders/" + entity.kind() + ".geo.json"); }
    @Override public class_2960 getTextureResource(FalcoEntity197 entity) { return FalcoEntities197.id("textures/entity/founders/" + entity.kind() + ".png"); }
    @Override public class_2960 getAnimationResource(FalcoEntity197 entity) { return FalcoEntities197.id("animations/founders/" + entity.kind() + ".animation.json"); }

    @Override public void setCustomAnimations(FalcoEntity197 entity, long instanceId, AnimationState<FalcoEntity197> animationState) {
        // With no animation state, the pose is sampled at partial tick 1.
        float partialTick = animationState == null ? 1F : animationState.getPartialTick();
        for (FounderRig.Bone definition : FounderRig.bones(entity.kind())) {
            // Bones that FounderRig lists but the loaded model lacks are skipped.
            getBone(definition.name()).ifPresent(bone -> {
                FounderRig.Pose base = FalcoRig197.pose(entity, definition.name(), partialTick);
                BoneSnapshot initial = bone.getInitialSnapshot();
                double[] rotation = base.rotation();
                double[] position = base.position();
                double[] scale = base.scale();
                // Rig rotations are in degrees. X and Y are subtracted from the bone's initial
                // rotation and Z is added, so rig X 10 gives initial X minus about 0.1745 radians.
                // Position and scale are set outright.
                bone.updateRotation(initial.getRotX() - (float)Math.toRadians(rotation[0]), initial.getRotY() - (float)Math.toRadians(rotation[1]), initial.getRotZ() + (float)Math.toRadians(rotation[2]));
                bone.updatePosition((float)position[0], (float)position[1], (float)position[2]);
                bone.updateScale((float)scale[0], (float)scale[1], (float)scale[2]);
            });
        }
        class_310 client = class_310.method_1551();
        // True only when the client and field_1724 exist, field_1724 rides this entity, and the
        // method_31034 check on method_31044 passes.
        boolean firstPerson = client != null && client.field_1724 != null && client.field_1724.method_5854() == entity && client.field_1690.method_31044().method_31034();
        getBone("head").ifPresent(bone -> bone.setHidden(firstPerson));
        getBone("falco_hardening197").ifPresent(bone -> bone.setHidden(!entity.isNapeHardened()));
    }
}
