/*
 * Adds the ram eye layer to every beast titan renderer once its constructor finishes, so each
 * renderer carries the layer from creation onward.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanRenderer;

import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ram.RamEyeLayer;

@Mixin(value = BeastTitanRenderer.class, remap = false)
abstract class BeastRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void calnonor$addRamEyes(class_5617.class_5618 context, CallbackInfo source) {
        RamEyeLayer.addTo((BeastTitanRenderer) (Object) this);
    }
}
