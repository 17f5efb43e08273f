/*
 * Redirects AttackTitanModel's resource lookups to CosmicAttackAppearance whenever that class
 * reports the entity as cosmic. It also hands every animation pass to CosmicAttackAppearance
 * afterwards. The three per-entity getters and the static textureFor are intercepted at their
 * start. Setting a return value there cancels the target's own body, so a false cosmic check or a
 * null texture leaves the usual lookup in charge.
 */
package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicAttackAppearance;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false, priority = 900)
public abstract class CosmicAttackModelMixin extends GeoModel<AttackTitanEntity> {
    /**
     * A cosmic entity gets CosmicAttackAppearance.MODEL, and any other entity falls through to the
     * model's own lookup. require = 1 makes mixin application fail if this descriptor matches
     * nothing, and the same holds for the other three handlers.
     */
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarModel(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> result) {
        if (CosmicAttackAppearance.cosmic(entity)) result.setReturnValue(CosmicAttackAppearance.MODEL);
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarTexture(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> result) {
        if (CosmicAttackAppearance.cosmic(entity)) result.setReturnValue(CosmicAttackAppearance.texture(entity));
    }

    @Inject(method = "getAnimationResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$stellarAnimations(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> result) {
        if (CosmicAttackAppearance.cosmic(entity)) result.setReturnValue(CosmicAttackAppearance.ANIMATIONS);
    }

    /**
     * textureFor is static, so this handler is static as well and never checks the entity. Any
     * non-null texture from currentTexture(phase) wins, while null lets the target method run.
     */
    @Inject(method = "textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$stellarTransition(AttackTitanEntity entity, int phase, CallbackInfoReturnable<class_2960> result) {
        class_2960 texture = CosmicAttackAppearance.currentTexture(phase);
        if (texture != null) result.setReturnValue(texture);
    }

    /**
     * The inherited setCustomAnimations runs first, so CosmicAttackAppearance.update receives this
     * model and the entity only after that pass has finished.
     */
    @Override
    public void setCustomAnimations(AttackTitanEntity animatable, long instanceId, AnimationState<AttackTitanEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);
        CosmicAttackAppearance.update(this, animatable);
    }
}
