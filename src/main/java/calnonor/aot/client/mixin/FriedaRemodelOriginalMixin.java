/*
 * Replaces the original titan's model, texture and animation with the Frieda assets whenever
 * CosmicFriedaAppearance.cosmic is false. Cosmic titans keep the original resources. All three
 * hooks run at RETURN, so they override whatever the original method computed. Because each has
 * require = 1, loading fails if any target method is not matched.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.client.CosmicFriedaAppearance;
import calnonor.aot.client.OriginalTitanModel;
import calnonor.aot.founders.FounderEntities;

@Mixin(value = OriginalTitanModel.class, remap = false, priority = 500)
public abstract class FriedaRemodelOriginalMixin {

    @Inject(
            method = "getModelResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"),
            cancellable = true,
            require = 1
    )
    private void friedaModel(OriginalTitanEntity titan,
                             CallbackInfoReturnable<class_2960> callback) {
        // A non-cosmic titan gets the Frieda geometry. A cosmic titan returns without a value, so
        // the model's own result stands.
        if (!CosmicFriedaAppearance.cosmic(titan)) {
            callback.setReturnValue(FounderEntities.id("geo/founders/frieda.geo.json"));
        }
    }

    @Inject(
            method = "getTextureResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"),
            cancellable = true,
            require = 1
    )
    private void friedaTexture(OriginalTitanEntity titan,
                               CallbackInfoReturnable<class_2960> callback) {
        // The texture uses the same cosmic test as the model, so geometry and texture switch
        // together.
        if (!CosmicFriedaAppearance.cosmic(titan)) {
            callback.setReturnValue(FounderEntities.id("textures/entity/founders/frieda.png"));
        }
    }

    @Inject(
            method = "getAnimationResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"),
            cancellable = true,
            require = 1
    )
    private void friedaMotion(OriginalTitanEntity titan,
                              CallbackInfoReturnable<class_2960> callback) {
        // The animation switches together with the model and texture, so the Frieda geometry is
        // driven by Frieda animations.
        if (!CosmicFriedaAppearance.cosmic(titan)) {
            callback.setReturnValue(FounderEntities.id("animations/founders/frieda.animation.json"));
        }
    }
}
