/*
 * Redirects the Attack Titan model's geometry, texture, transition texture and animation lookups
 * to `ErionBerserkAppearance` on the client. Each hook runs at the start of the original method,
 * so Kruger-flagged titans get the variant's resources before the base mod's logic runs.
 */
package calnonor.aot.kruger.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.kruger.client.ErionBerserkAppearance;

/**
 * Client-only, so a dedicated server never loads this model hook.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false, priority = 1500)
public abstract class KrugerAttackTitanModelMixin {
    /**
     * Each injection cancels only for Kruger-skinned entities (ErionBerserkAppearance gives a
     * resource). Every other entity falls through to the original method, and require = 1 makes
     * loading fail on a signature mismatch.
     */
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerGeometry(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        class_2960 model = ErionBerserkAppearance.krugerModel(entity);
        if (model != null) {
            info.setReturnValue(model);
        }
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerTexture(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        // The instance texture lookup uses the entity's displayed hardening mode.
        class_2960 texture = ErionBerserkAppearance.krugerTexture(entity);
        if (texture != null) {
            info.setReturnValue(texture);
        }
    }

    @Inject(method = "textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$krugerTransitionTexture(daot.AttackTitanEntity entity, int mode, CallbackInfoReturnable<class_2960> info) {
        class_2960 texture = ErionBerserkAppearance.krugerTexture(entity, mode);
        if (texture != null) {
            info.setReturnValue(texture);
        }
    }

    @Inject(method = "getAnimationResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerAnimations(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        class_2960 animation = ErionBerserkAppearance.krugerAnimation(entity);
        if (animation != null) {
            info.setReturnValue(animation);
        }
    }
}
