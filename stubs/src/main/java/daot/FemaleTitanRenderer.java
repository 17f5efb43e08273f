// Stand-in for the titan mod's FemaleTitanRenderer (client): draws the Female Titan, blending the previous and current hardening layers; drawing does nothing here.
package daot;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FemaleTitanRenderer extends GeoEntityRenderer<FemaleTitanEntity> {
    public FemaleTitanRenderer(class_5617.class_5618 context) { super(context, new FemaleTitanModel()); }

    @Override
    public void actuallyRender(class_4587 poseStack, FemaleTitanEntity animatable, BakedGeoModel model, class_1921 renderType,
            class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        if (isReRender) return;
        class_1921 previous = class_1921.method_23578(FemaleTitanModel.textureFor(animatable.getPreviousHardeningMode()));
        reRender(model, poseStack, bufferSource, animatable, previous, buffer, partialTick, packedLight, packedOverlay, colour);
        class_1921 current = class_1921.method_23580(FemaleTitanModel.textureFor(animatable.getDisplayedHardeningMode()));
        reRender(model, poseStack, bufferSource, animatable, current, buffer, partialTick, packedLight, packedOverlay, colour);
    }
}
