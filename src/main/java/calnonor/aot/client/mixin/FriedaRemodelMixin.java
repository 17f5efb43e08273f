/*
 * Replaces the model, texture and animation resources of FoundingTitanModel with the frieda files
 * whenever CosmicProgress.clientIsCosmic is false for the titan. Each handler runs at RETURN, so
 * the target's lookup always executes first, and its result is kept only for cosmic titans.
 */
package calnonor.aot.client.mixin;

import daot.FoundingTitanEntity;
import daot.FoundingTitanModel;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.founders.FounderEntities;

@Mixin(value = FoundingTitanModel.class, remap = false, priority = 500)
public abstract class FriedaRemodelMixin {
    /**
     * At RETURN, setReturnValue only swaps the value being returned, so the target method body
     * still runs in full on every call.
     */
    @Inject(method = "getModelResource(Ldaot/FoundingTitanEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"), cancellable = true, require = 1)
    private void friedaModel(FoundingTitanEntity titan, CallbackInfoReturnable<class_2960> result) {
        // The path resolves through FounderEntities.id, and the texture and animation handlers
        // follow the same pattern with their own frieda paths.
        if (!CosmicProgress.clientIsCosmic(titan)) result.setReturnValue(FounderEntities.id("geo/founders/frieda.geo.json"));
    }

    @Inject(method = "getTextureResource(Ldaot/FoundingTitanEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"), cancellable = true, require = 1)
    private void friedaTexture(FoundingTitanEntity titan, CallbackInfoReturnable<class_2960> result) {
        if (!CosmicProgress.clientIsCosmic(titan)) result.setReturnValue(FounderEntities.id("textures/entity/founders/frieda.png"));
    }

    @Inject(method = "getAnimationResource(Ldaot/FoundingTitanEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"), cancellable = true, require = 1)
    private void friedaMotion(FoundingTitanEntity titan, CallbackInfoReturnable<class_2960> result) {
        if (!CosmicProgress.clientIsCosmic(titan)) result.setReturnValue(FounderEntities.id("animations/founders/frieda.animation.json"));
    }
}
