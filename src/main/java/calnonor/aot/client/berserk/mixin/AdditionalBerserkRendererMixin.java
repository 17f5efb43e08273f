/*
 * Attaches a BerserkGlowLayer to both the four-arms and the original titan renderers when their
 * constructors finish. Injecting at TAIL puts it after any layers the constructor adds itself. The
 * cast through Object is needed because the mixin class is not declared as a GeoEntityRenderer,
 * though at run time this is the target renderer.
 */
package calnonor.aot.client.berserk.mixin;

import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.FourArmsTitanRenderer;
import calnonor.aot.client.OriginalTitanRenderer;
import calnonor.aot.client.berserk.BerserkGlowLayer;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mixin(value = {FourArmsTitanRenderer.class, OriginalTitanRenderer.class}, remap = false)
public abstract class AdditionalBerserkRendererMixin {
    @Inject(method = "<init>(Lnet/minecraft/class_5617$class_5618;)V", at = @At("TAIL"))
    private void calnonor$addBerserkGlow(class_5617.class_5618 context, CallbackInfo info) {
        GeoEntityRenderer renderer = (GeoEntityRenderer) (Object) this;
        renderer.addRenderLayer(new BerserkGlowLayer<>(renderer));
    }
}
