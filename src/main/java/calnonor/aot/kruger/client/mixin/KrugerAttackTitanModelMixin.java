package calnonor.aot.kruger.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.kruger.client.ErionBerserkAppearance;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false, priority = 1500)
public abstract class KrugerAttackTitanModelMixin {
    /**
     * Geometry and animation are swapped for the same entities, so the Kruger animation is only
     * used with the Kruger model.
     */
    @Unique private static final class_2960 CALNONOR_KRUGER_MODEL = class_2960.method_60655("re-legal-aot", "geo/attack_variants/kruger/attacktitan2.geo.json");
    @Unique private static final class_2960 CALNONOR_KRUGER_TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2.png");
    @Unique private static final class_2960 CALNONOR_KRUGER_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2_hardened_hands.png");
    @Unique private static final class_2960 CALNONOR_KRUGER_HANDS_AND_FEET = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2_hardened_handsfeet.png");
    @Unique private static final class_2960 CALNONOR_KRUGER_ANIMATION = class_2960.method_60655("re-legal-aot", "animations/attack_variants/kruger/attacktitan2.animation.json");

    @Unique
    private static class_2960 calnonor$textureForKrugerMode(daot.AttackTitanEntity entity, int mode) {
        // The berserk textures take precedence over the plain hardening textures. Both sets map
        // modes the same way: 1 for hands, 2 for hands and feet, anything else for the base
        // texture.
        if (ErionBerserkAppearance.isActive(entity)) {
            return ErionBerserkAppearance.textureForMode(mode);
        }
        return switch (mode) {
            case 1 -> CALNONOR_KRUGER_HANDS;
            case 2 -> CALNONOR_KRUGER_HANDS_AND_FEET;
            default -> CALNONOR_KRUGER_TEXTURE;
        };
    }

    /**
     * Each injection cancels only for Kruger-skinned entities. Every other entity falls through to
     * the original method, and require = 1 makes loading fail on a signature mismatch.
     */
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerGeometry(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        if (ErionBerserkAppearance.usesErionSkin(entity)) {
            info.setReturnValue(CALNONOR_KRUGER_MODEL);
        }
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerTexture(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        if (ErionBerserkAppearance.usesErionSkin(entity)) {
            // Uses the mode currently displayed on the entity.
            info.setReturnValue(calnonor$textureForKrugerMode(entity, entity.getDisplayedHardeningMode()));
        }
    }

    /**
     * Static because the target is static. The mode comes from the caller, so textures requested
     * for a transition stay in the Kruger set.
     */
    @Inject(method = "textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$krugerTransitionTexture(daot.AttackTitanEntity entity, int mode, CallbackInfoReturnable<class_2960> info) {
        if (ErionBerserkAppearance.usesErionSkin(entity)) {
            info.setReturnValue(calnonor$textureForKrugerMode(entity, mode));
        }
    }

    @Inject(method = "getAnimationResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$krugerAnimations(daot.AttackTitanEntity entity, CallbackInfoReturnable<class_2960> info) {
        if (ErionBerserkAppearance.usesErionSkin(entity)) {
            info.setReturnValue(CALNONOR_KRUGER_ANIMATION);
        }
    }
}
