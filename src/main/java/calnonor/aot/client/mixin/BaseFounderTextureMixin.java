/*
 * Overrides the founder texture lookup at return with the "re-legal-aot" founding_titan texture,
 * unless CosmicFoundingAppearance reports the founder as cosmic. In that case the model's own
 * result is kept.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.client.CosmicFoundingAppearance;
import calnonor.aot.client.FoundingTitanModel;

@Mixin(value = FoundingTitanModel.class, remap = false, priority = 500)
public abstract class BaseFounderTextureMixin {
    @Inject(
            method = "getTextureResource(Lcalnonor/aot/CalnoNorFoundingTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"),
            cancellable = true,
            require = 1)
    private void founderCurrentTexture(
            CalnoNorFoundingTitanEntity founder,
            CallbackInfoReturnable<class_2960> callback) {
        // When BlackFounderTexture208Mixin cancels at HEAD, the method returns early and this
        // RETURN hook does not run.
        if (!CosmicFoundingAppearance.cosmic(founder)) {
            callback.setReturnValue(class_2960.method_60655("re-legal-aot",
                    "textures/entity/founding_titan.png"));
        }
    }
}
