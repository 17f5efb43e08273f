/*
 * Swaps the original titan texture for a berserk atlas while berserk is active. It injects at
 * RETURN rather than HEAD because it needs the texture the method produced. That value decides
 * between the cosmic and plain atlas before it is replaced.
 */
package calnonor.aot.client.berserk.mixin;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.client.OriginalTitanModel;
import calnonor.aot.client.berserk.AttackBerserkVisuals;
import calnonor.aot.kruger.client.ErionBerserkAppearance;

@Mixin(value = OriginalTitanModel.class, remap = false)
public abstract class OriginalBerserkModelMixin {
    @Inject(method = "getTextureResource(Lcalnonor/aot/OriginalTitanEntity;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"), cancellable = true)
    private void calnonor$originalBerserk(OriginalTitanEntity entity,
                                         CallbackInfoReturnable<class_2960> returnable) {
        if (!ErionBerserkAppearance.isActive(entity)) {
            return;
        }

        // A normal texture whose method_12832 starts with "textures/entity/cosmic/" selects
        // ORIGINAL_COSMIC, and any other selects ORIGINAL. The hardening mode then picks one of
        // the atlas's three files.
        boolean cosmic = returnable.getReturnValue().method_12832().startsWith("textures/entity/cosmic/");
        AttackBerserkVisuals.Atlas atlas = cosmic
                ? AttackBerserkVisuals.Atlas.ORIGINAL_COSMIC
                : AttackBerserkVisuals.Atlas.ORIGINAL;
        returnable.setReturnValue(atlas.forMode(entity.getDisplayedHardeningMode()));
    }
}
