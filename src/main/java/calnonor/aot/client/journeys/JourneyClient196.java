/*
 * Registers the GeckoLib renderer for the GUARD entity type. Model loads the colossal geometry and
 * animation files through FounderEntities.id and a texture from the "dannys-aot" namespace. It
 * then overrides each bone with a pose sampled from FounderRig for the entity's current clip and
 * pose time. Renderer sets the entity's visualScale before each render.
 */
package calnonor.aot.client.journeys;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.founders.FounderEntities;
import calnonor.aot.founders.FounderRig;
import calnonor.aot.journeys.FounderJourneys196;
import calnonor.aot.journeys.JourneyColossal196;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class JourneyClient196 implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(FounderJourneys196.GUARD, Renderer::new);
    }

    public static final class Model extends GeoModel<JourneyColossal196> {
        @Override
        public class_2960 getModelResource(JourneyColossal196 base) {
            return FounderEntities.id("geo/founders/colossal.geo.json");
        }

        @Override
        public class_2960 getTextureResource(JourneyColossal196 base) {
            return class_2960.method_60655("dannys-aot",
                    "textures/entity/colossal.png");
        }

        @Override
        public class_2960 getAnimationResource(JourneyColossal196 base) {
            return FounderEntities.id("animations/founders/colossal.animation.json");
        }

        @Override
        public void setCustomAnimations(JourneyColossal196 base, long id,
                AnimationState<JourneyColossal196> state) {
            // Only bones that FounderRig lists for "colossal" and that also exist in the baked
            // model are posed; ifPresent skips the others.
            for (FounderRig.Bone bone : FounderRig.bones("colossal")) {
                getBone(bone.name()).ifPresent(snake -> {
                    // With no animation state the partial tick defaults to 1; poseTicks turns it
                    // into the time at which the clip is sampled.
                    FounderRig.Pose pose = FounderRig.pose("colossal", base.clip(),
                            base.poseTicks(state == null ? 1F : state.getPartialTick()), bone.name());
                    double[] rotation = pose.rotation();
                    double[] position = pose.position();
                    double[] scale = pose.scale();
                    BoneSnapshot initial = snake.getInitialSnapshot();
                    // Pose angles are in degrees and are applied as offsets from the bone's
                    // initial rotation, with X and Y subtracted and Z added; for example
                    // rotation[0] of 90 gives initial rotX minus π/2.
                    snake.updateRotation(
                            initial.getRotX() - (float) Math.toRadians(rotation[0]),
                            initial.getRotY() - (float) Math.toRadians(rotation[1]),
                            initial.getRotZ() + (float) Math.toRadians(rotation[2]));
                    // Position and scale are set directly from the pose rather than offset from
                    // the initial snapshot.
                    snake.updatePosition(
                            (float) position[0],
                            (float) position[1],
                            (float) position[2]);
                    snake.updateScale(
                            (float) scale[0],
                            (float) scale[1],
                            (float) scale[2]);
                });
            }
        }
    }

    public static final class Renderer extends GeoEntityRenderer<JourneyColossal196> {
        public Renderer(class_5617.class_5618 context) {
            super(context, new Model());
        }

        @Override
        public void preRender(class_4587 stack, JourneyColossal196 entity, BakedGeoModel model,
                class_4597 source, class_4588 consumer, boolean firstPerson,
                float tick, int light, int overlay, int color) {
            // Set before super.preRender so that this pass uses the entity's current scale.
            withScale(entity.visualScale());
            super.preRender(stack, entity, model, source, consumer, firstPerson, tick, light,
                    overlay, color);
        }
    }
}
