// Stand-in for GeckoLib's AutoGlowingGeoLayer: the layer that draws an animatable's glowmask texture; drawing does nothing here.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    /**
     * GeckoLib re-renders the model with the emissive glowmask type here, but this stub leaves the
     * override empty.
     */
    @Override
    public void render(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType,
            class_4597 bufferSource, class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
    }
}
