/*
 * Chooses the Black founder atlas at the start of the texture lookup, when the skin is active and
 * the founder is not cosmic. Cancelling there returns before the original body and before RETURN
 * hooks such as BaseFounderTextureMixin. Cosmic founders and other skins fall through to the
 * normal lookup.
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
import calnonor.aot.variant.BlackFounderSkin208;

/**
 * Selects the Black founder atlas ahead of the base founder texture when the entity is not cosmic.
 */
@Mixin(value = FoundingTitanModel.class, remap = false, priority = 2000)
public abstract class BlackFounderTexture208Mixin {
    @Inject(
            method = "getTextureResource(Lcalnonor/aot/CalnoNorFoundingTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"),
            cancellable = true,
            require = 1)
    private void blackFounderAtlas208(
            CalnoNorFoundingTitanEntity founder,
            CallbackInfoReturnable<class_2960> callback) {
        // Both conditions must hold; a cosmic Black founder keeps the cosmic path.
        if (BlackFounderSkin208.active(founder)
                && !CosmicFoundingAppearance.cosmic(founder)) {
            callback.setReturnValue(class_2960.method_60655("re-legal-aot",
                    "textures/entity/hero_variants/founding_black.png"));
        }
    }
}
