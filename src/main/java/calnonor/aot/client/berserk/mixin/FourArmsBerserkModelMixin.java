/*
 * Replaces the four-arms titan texture with a berserk atlas whenever berserk is active. The HEAD
 * injection is cancellable, so setting a return value skips the model's own lookup entirely. When
 * berserk is inactive it returns without touching the result, and the normal lookup runs.
 */
package calnonor.aot.client.berserk.mixin;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.client.FourArmsTitanModel;
import calnonor.aot.client.berserk.AttackBerserkVisuals;
import calnonor.aot.kruger.client.ErionBerserkAppearance;

@Mixin(value = FourArmsTitanModel.class, remap = false)
public abstract class FourArmsBerserkModelMixin {
    @Inject(method = "getTextureResource(Lcalnonor/aot/FourArmsTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("HEAD"), cancellable = true)
    private void calnonor$fourArmsBerserk(FourArmsTitanEntity entity,
                                         CallbackInfoReturnable<class_2960> returnable) {
        if (!ErionBerserkAppearance.isActive(entity)) {
            return;
        }

        // Ben10 variants use the level-1 atlas, so hardening mode 2 shows hands.png rather than
        // handsfeet.png. All others get the three-file FOUR_ARMS atlas.
        AttackBerserkVisuals.Atlas atlas = entity.isBen10Variant()
                ? AttackBerserkVisuals.Atlas.BEN10
                : AttackBerserkVisuals.Atlas.FOUR_ARMS;
        returnable.setReturnValue(atlas.forMode(entity.getDisplayedHardeningMode()));
    }
}
