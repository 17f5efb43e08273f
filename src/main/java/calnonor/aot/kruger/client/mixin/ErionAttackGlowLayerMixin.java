/*
 * Hooks the start of the glow layer's render in the Attack Titan renderer's anonymous layer class.
 * It first lets `AttackBerserkVisuals` try to draw its own berserk glow. It cancels the original
 * glow when that draw succeeds or when the titan wears the Kruger skin. Non-Kruger titans without
 * a berserk glow still get the original glow.
 */
package calnonor.aot.kruger.client.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.berserk.AttackBerserkVisuals;
import calnonor.aot.kruger.client.ErionBerserkAppearance;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

@Mixin(targets = "daot.AttackTitanRenderer$1", remap = false)
public abstract class ErionAttackGlowLayerMixin extends AutoGlowingGeoLayer<AttackTitanEntity> {
    protected ErionAttackGlowLayerMixin(GeoRenderer<AttackTitanEntity> renderer) {
        super(renderer);
    }

    @Inject(
            method = "render(Lnet/minecraft/class_4587;Ldaot/AttackTitanEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/class_1921;Lnet/minecraft/class_4597;Lnet/minecraft/class_4588;FII)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 1)
    private void calnonor$renderErionGlow(class_4587 poseStack,
                                         AttackTitanEntity entity,
                                         BakedGeoModel model,
                                         class_1921 renderType,
                                         class_4597 bufferSource,
                                         class_4588 buffer,
                                         float partialTick,
                                         int packedLight,
                                         int packedOverlay,
                                         CallbackInfo info) {
        // The berserk glow is always tried first. The Kruger check runs only when no berserk glow
        // was drawn, and then it suppresses the base glow for Kruger titans.
        if (AttackBerserkVisuals.renderGlow(getRenderer(), entity, model, poseStack, bufferSource, partialTick, packedOverlay)
                || ErionBerserkAppearance.usesErionSkin(entity)) {
            info.cancel();
        }
    }
}
