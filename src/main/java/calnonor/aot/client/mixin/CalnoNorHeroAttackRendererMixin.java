package calnonor.aot.client.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;
import daot.AttackTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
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

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanRenderer.class, remap = false)
public abstract class CalnoNorHeroAttackRendererMixin {
    /**
     * The attack variant's textures (CalnoNorAttackVariantRenderContext) are those of the titan
     * being drawn, from the start of its drawing to the end.
     */
    @Inject(method = "actuallyRender", at = @At("HEAD"), require = 0)
    private void calnonor$beginVariantTextures(class_4587 poseStack, AttackTitanEntity entity, BakedGeoModel model,
            class_1921 renderType, class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, int colour, CallbackInfo ci) {
        CalnoNorAttackVariantRenderContext.begin(entity);
    }

    @Inject(method = "actuallyRender", at = @At("RETURN"), require = 0)
    private void calnonor$endVariantTextures(CallbackInfo ci) {
        CalnoNorAttackVariantRenderContext.end();
    }

    /**
     * Order for a hardening stage: Erion berserk texture (only without the Erion skin), then the
     * hero texture for the entity id, then AttackTitanModel.textureFor. The (Object) cast lets
     * this be treated as the target renderer.
     */
    @Redirect(method = "actuallyRender", at = @At(value = "INVOKE",
            target = "Ldaot/AttackTitanModel;textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;"))
    private class_2960 calnonor$heroHardeningPass(AttackTitanEntity entity, int stage) {
        if (ErionBerserkAppearance.isActive(entity) && !ErionBerserkAppearance.usesErionSkin(entity)) {
            class_2960 berserk = AttackBerserkVisuals.attackTexture(
                    (GeoRenderer) (Object) this,
                    entity,
                    stage
            );
            // A null berserk texture falls through to the later choices instead of being returned.
            if (berserk != null) {
                return berserk;
            }
        }
        class_2960 texture = CalnoNorHeroHardeningTextures.texture(
                CalnoNorHeroProgress.entityId(entity),
                stage
        );
        return texture != null ? texture : AttackTitanModel.textureFor(entity, stage);
    }
}
