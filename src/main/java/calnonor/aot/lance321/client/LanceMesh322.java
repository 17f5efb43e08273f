/*
 * A GeckoLib object renderer, kept as one shared instance, that draws the lance model at whatever
 * pose-stack position the caller has set, such as the held-lance palm. drawBaked chooses the
 * texture's render type. drawMesh applies growth, the size multiplier and a vertical offset, then
 * re-renders with a static Visual animatable whose tick is always 0. preRender and the animated
 * texture update are empty, so only the caller's pose and the growth tick shape the draw.
 */
package calnonor.aot.lance321.client;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import calnonor.aot.lance321.LanceTuning327;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Reusable GeckoLib mesh draw for the lance model. */
public final class LanceMesh322 extends GeoObjectRenderer<LanceMesh322.Visual> {
    public static final class_2960 MODEL = class_2960.method_60655("re-legal-aot", "geo/osseous_lance.geo.json");
    public static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/osseous_lance.png");
    public static final LanceMesh322 INSTANCE = new LanceMesh322();
    /**
     * A single Visual serves every draw, and because its getTick returns 0, animation time does
     * not advance between draws.
     */
    private static final Visual VISUAL = new Visual();

    private LanceMesh322() {
        super(new GeoModel<Visual>() {
            @Override public class_2960 getModelResource(Visual animatable) { return MODEL; }
            @Override public class_2960 getTextureResource(Visual animatable) { return TEXTURE; }
            @Override public class_2960 getAnimationResource(Visual animatable) {
                return class_2960.method_60655("re-legal-aot", "animations/osseous_lance.animation.json");
            }
        });
    }

    /**
     * This is left empty so that nothing beyond the caller's pose is applied before rendering.
     */
    @Override public void preRender(class_4587 poseStack, Visual animatable, BakedGeoModel model,
            class_4597 bufferSource, class_4588 buffer, boolean isReRender,
            float partialTick, int packedLight, int packedOverlay, int renderColor) {}

    @Override public void updateAnimatedTextureFrame(Visual animatable) {}

    public void draw(class_4587 matrices, class_4597 buffers, int light,
            float partialTick, float growthTick) {
        drawBaked(getGeoModel().getBakedModel(MODEL), matrices, buffers, light, partialTick, growthTick);
    }

    public void drawBaked(BakedGeoModel baked, class_4587 matrices, class_4597 buffers,
            int light, float partialTick, float growthTick) {
        // Nothing is drawn for a non-finite or non-positive growth tick.
        if (!Float.isFinite(growthTick) || growthTick <= 0f) return;
        class_1921 type = class_1921.method_23578(TEXTURE);
        drawMesh(baked, matrices, buffers, type, buffers.getBuffer(type), light, partialTick, growthTick);
    }

    public void drawMesh(BakedGeoModel baked, class_4587 matrices, class_4597 buffers,
            class_1921 type, class_4588 buffer, int light, float partialTick, float growthTick) {
        // The check is repeated because drawMesh can be called directly, without going through
        // drawBaked.
        if (!Float.isFinite(growthTick) || growthTick <= 0f) return;
        matrices.method_22903();
        // Try-with-resources restores the bone scales, positions and hidden flags even if
        // rendering throws.
        try (LanceGrowth1967 ignored = new LanceGrowth1967(baked, growthTick)) {
            float scale = LanceTuning327.sizeMultiplier();
            // Scaling comes before the 0.3625 lift, so the lift is scaled too; for example, a
            // multiplier of 2 lifts by 0.725.
            matrices.method_22905(scale, scale, scale);
            matrices.method_22904(0.0, 0.3625, 0.0);
            // Overlay field_21444 and color -1 are passed as fixed values for every draw.
            reRender(baked, matrices, buffers, VISUAL, type, buffer, partialTick, light,
                    class_4608.field_21444, -1);
        } finally { matrices.method_22909(); }
    }

    public static final class Visual implements GeoAnimatable {
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
        @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
        @Override public double getTick(Object object) { return 0.0; }
    }
}
