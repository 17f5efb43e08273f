/*
 * Adds a BaseFounderHardeningLayer to each FoundingTitanRenderer once its constructor has
 * finished, so the layer renders together with the founder model.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.FoundingTitanRenderer;
import calnonor.aot.client.founders.BaseFounderHardeningLayer;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mixin(value = FoundingTitanRenderer.class, remap = false)
public abstract class BaseFounderRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void founderCurrentHardening(CallbackInfo info) {
        // A raw GeoEntityRenderer cast through Object, because the mixin is not a subtype of the
        // target.
        GeoEntityRenderer renderer = (GeoEntityRenderer) (Object) this;
        renderer.addRenderLayer(new BaseFounderHardeningLayer(renderer));
    }
}
