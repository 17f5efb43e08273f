// Stand-in for the titan mod's AttackTitanRenderer (client): draws the Attack Titan with its glow layer; drawing does nothing here.
package daot;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class AttackTitanRenderer extends GeoEntityRenderer<AttackTitanEntity> {
    /** Ticks a hardening change takes to fade in. */
    public static final int TRANSITION_TICKS = 20;

    public AttackTitanRenderer(class_5617.class_5618 context) {
        super(context, new AttackTitanModel());
        // The layer's render body is empty, unlike GeckoLib's AutoGlowingGeoLayer, which draws the
        // model a second time with its glowmask texture at full brightness.
        addRenderLayer(new AutoGlowingGeoLayer<>(this) {
            @Override
            public void render(class_4587 poseStack, AttackTitanEntity animatable, BakedGeoModel bakedModel, class_1921 renderType,
                    class_4597 bufferSource, class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
            }
        });
    }

    /** Whether the titan is still fading from its previous hardening mode to the shown one. */
    public boolean isTransitioning(AttackTitanEntity entity, float partialTick) {
        long start = entity.getHardeningTransitionStartTick();
        if (entity.getDisplayedHardeningMode() == entity.getPreviousHardeningMode() || start < 0L) return false;
        return entity.method_37908().method_8510() - start + partialTick < TRANSITION_TICKS;
    }

    @Override
    public void method_3936(AttackTitanEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public void actuallyRender(class_4587 poseStack, AttackTitanEntity animatable, BakedGeoModel model, class_1921 renderType,
            class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        if (isTransitioning(animatable, partialTick)) {
            reRender(model, poseStack, bufferSource, animatable, renderType, buffer, partialTick, packedLight, packedOverlay, colour);
        }
    }
}
