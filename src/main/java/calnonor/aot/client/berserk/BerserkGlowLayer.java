/*
 * Adds the berserk glow as a GeckoLib render layer, and each render call forwards to
 * AttackBerserkVisuals.renderGlow with this layer's renderer. The incoming renderType, buffer and
 * packedLight go unused because renderGlow builds its own render type and light. Its boolean
 * result is dropped.
 */
package calnonor.aot.client.berserk;

import daot.AttackTitanEntity;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class BerserkGlowLayer<T extends AttackTitanEntity> extends GeoRenderLayer<T> {
    public BerserkGlowLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, T entity, BakedGeoModel model, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        AttackBerserkVisuals.renderGlow(getRenderer(), entity, model, poseStack, bufferSource,
                partialTick, packedOverlay);
    }
}
