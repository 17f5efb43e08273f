/*
 * Hooks the texture lookup of AttackTitanModel at return. When
 * AttackHardeningAppearance.nativeModel accepts this model instance for the titan, the result is
 * replaced with AttackHardeningAppearance.BASE. In all other cases the texture the model chose is
 * kept.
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

import calnonor.aot.client.hardening.AttackHardeningAppearance;

import software.bernie.geckolib.model.GeoModel;

/**
 * Selects the base attack atlas on the model's texture callback while the native model
 * renders the entity.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false, priority = 500)
public abstract class AttackHardeningModelMixin extends GeoModel<AttackTitanEntity> {
    /**
     * require = 1 makes mixin application fail if this descriptor matches nothing.
     */
    @Inject(
            method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"),
            cancellable = true,
            require = 1)
    private void calnonor$currentAttackSkin(
            AttackTitanEntity titan, CallbackInfoReturnable<class_2960> callback) {
        if (AttackHardeningAppearance.nativeModel(this, titan)) {
            callback.setReturnValue(AttackHardeningAppearance.BASE);
        }
    }
}
