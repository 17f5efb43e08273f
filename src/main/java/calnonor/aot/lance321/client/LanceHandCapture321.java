/*
 * A render layer that, on the grip bone of an entity model, records that bone's world matrix for
 * aim sync and draws the lance the entity holds at that bone. The captured translation is shifted
 * to the entity's raw position so that it matches the position capture() measures distance from.
 * The matrix is passed to LanceClient321.capture before heldBy is queried, so a single render pass
 * feeds both the static hand map and the held-lance lookup.
 */
package calnonor.aot.lance321.client;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import calnonor.aot.lance321.BoneLance321;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

/** Captures the right-hand grip in this model's exact bone coordinate space and draws the held lance there. */
public final class LanceHandCapture321 extends GeoRenderLayer<GeoAnimatable> {
    public LanceHandCapture321(GeoRenderer<GeoAnimatable> renderer) { super(renderer); }
    /**
     * Moves the pose stack to the grip bone's pivot point, where the lance mesh is drawn.
     */
    public static void toPalm(class_4587 matrices, GeoBone grip) { RenderUtil.translateToPivotPoint(matrices, grip); }

    @Override public void renderForBone(class_4587 matrices, GeoAnimatable animatable, GeoBone bone,
            class_1921 type, class_4597 buffers, class_4588 vertices,
            float partialTick, int light, int overlay) {
        if (!bone.getName().equals(LanceHandPose1971.GRIP_BONE) || !(animatable instanceof class_1297 entity)) return;
        Matrix4f world = new Matrix4f(bone.getWorldSpaceMatrix());
        // Shift the captured translation from the interpolated render position to the entity's raw position.
        class_243 render = entity.method_30950(partialTick), raw = entity.method_19538();
        // For example, a raw x of 10.0 with an interpolated x of 9.8 adds 0.2 to m30.
        world.m30(world.m30() + (float) (raw.field_1352 - render.field_1352));
        world.m31(world.m31() + (float) (raw.field_1351 - render.field_1351));
        world.m32(world.m32() + (float) (raw.field_1350 - render.field_1350));
        LanceClient321.capture(entity, world, light);
        BoneLance321 held = LanceClient321.heldBy(entity);
        if (held == null) return;
        // The push and the pop in finally keep the palm and release transforms from leaking into
        // later bones.
        matrices.method_22903();
        try {
            toPalm(matrices, bone);
            // While releasing, the lance is turned toward its motion vector, eased by the release
            // tick plus the partial tick.
            if (held.releasing()) {
                class_243 motion = held.motion();
                matrices.method_22907(LanceGrip1967.alignment(world,
                        (float) motion.field_1352, (float) motion.field_1351, (float) motion.field_1350,
                        held.releaseTick() + partialTick));
            }
            LanceMesh322.INSTANCE.draw(matrices, buffers, light, partialTick, held.formationTick(partialTick));
        } finally { matrices.method_22909(); }
    }
}
