/*
 * Brackets attack titan drawing so that per-entity texture choices apply. The render context is
 * opened at HEAD of method_3936 and closed at RETURN, around the work in which
 * AttackTitanModel.textureFor reads it. Each textureFor call inside actuallyRender is redirected
 * through a fallback chain. The chain tries a berserk texture, then a hero hardening texture for
 * the entity id, then the model's own textureFor.
 */
package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;
import daot.AttackTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.berserk.AttackBerserkVisuals;
import calnonor.aot.client.variant.CalnoNorAttackVariantRenderContext;
import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.kruger.client.ErionBerserkAppearance;
import calnonor.aot.variant.CalnoNorHeroProgress;

import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanRenderer.class, remap = false)
public abstract class CalnoNorHeroAttackRendererMixin {
    /**
     * The attack variant's textures (CalnoNorAttackVariantRenderContext) are those of the titan
     * being drawn, from the start of its whole drawing (the texture lookup, the model, then the
     * render layers) to the end.
     */
    @Inject(method = "method_3936(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"), require = 0)
    private void calnonor$beginVariantTextures(AttackTitanEntity entity, float entityYaw, float partialTick,
            class_4587 poseStack, class_4597 bufferSource, int packedLight, CallbackInfo ci) {
        // begin records the titan being drawn. textureForCurrent in
        // CalnoNorAttackVariantModelMixin later uses it when resolving stage textures.
        CalnoNorAttackVariantRenderContext.begin(entity);
    }

    @Inject(method = "method_3936(Ldaot/AttackTitanEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"), require = 0)
    private void calnonor$endVariantTextures(CallbackInfo ci) {
        // Closes the context opened at HEAD once method_3936 returns normally.
        CalnoNorAttackVariantRenderContext.end();
    }

    @Redirect(method = "actuallyRender", at = @At(value = "INVOKE",
            target = "Ldaot/AttackTitanModel;textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;"))
    private class_2960 calnonor$heroHardeningPass(AttackTitanEntity entity, int stage) {
        // The berserk path applies only while the appearance is active and does not use the Erion
        // skin. A null from AttackBerserkVisuals falls through to the hero hardening lookup.
        if (ErionBerserkAppearance.isActive(entity) && !ErionBerserkAppearance.usesErionSkin(entity)) {
            class_2960 berserk = AttackBerserkVisuals.attackTexture(
                    (GeoRenderer) (Object) this,
                    entity,
                    stage
            );
            if (berserk != null) {
                return berserk;
            }
        }
        // The hero texture is looked up by the entity id and stage; null means none is set.
        class_2960 texture = CalnoNorHeroHardeningTextures.texture(
                CalnoNorHeroProgress.entityId(entity),
                stage
        );
        // The fallback calls the static AttackTitanModel.textureFor itself, so the variant hook on
        // that method still applies.
        return texture != null ? texture : AttackTitanModel.textureFor(entity, stage);
    }
}
