/*
 * Substitutes hero hardening textures into two render layers that
 * FemaleTitanRenderer.actuallyRender builds. Each wrap intercepts the texture passed to a
 * class_1921 factory. It resolves that texture through a shared helper, then calls the original
 * factory with the result. method_23578 gets the previous hardening mode and method_23580 gets the
 * displayed one. The helper replaces only a texture equal to the model's stock texture for that
 * stage, so textures already changed elsewhere pass through.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import daot.FemaleTitanEntity;
import daot.FemaleTitanModel;
import daot.FemaleTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.variant.CalnoNorHeroHardeningTextures;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanRenderer.class, remap = false)
abstract class CalnoNorHeroFemaleRendererMixin {
    /**
     * Both wraps share this descriptor string, so they target the same actuallyRender overload.
     */
    @Unique
    private static final String CALNONOR_FEMALE_RENDER = "actuallyRender(Lnet/minecraft/class_4587;Ldaot/FemaleTitanEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/class_1921;Lnet/minecraft/class_4597;Lnet/minecraft/class_4588;ZFIII)V";

    @WrapOperation(
            method = CALNONOR_FEMALE_RENDER,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1921;method_23578(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"
            )
    )
    private class_1921 calnonor$previousHardeningLayer(class_2960 defaultTexture,
                                                      Operation<class_1921> original,
                                                      @Local(argsOnly = true) FemaleTitanEntity entity) {
        // The stage here is the previous hardening mode, paired with the layer built through
        // method_23578.
        return original.call(calnonor$resolveHeroHardening(
                defaultTexture,
                entity,
                entity.getPreviousHardeningMode()
        ));
    }

    @WrapOperation(
            method = CALNONOR_FEMALE_RENDER,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1921;method_23580(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"
            )
    )
    private class_1921 calnonor$currentHardeningLayer(class_2960 defaultTexture,
                                                     Operation<class_1921> original,
                                                     @Local(argsOnly = true) FemaleTitanEntity entity) {
        // The stage here is the displayed hardening mode, paired with the layer built through
        // method_23580.
        return original.call(calnonor$resolveHeroHardening(
                defaultTexture,
                entity,
                entity.getDisplayedHardeningMode()
        ));
    }

    @Unique
    private static class_2960 calnonor$resolveHeroHardening(class_2960 defaultTexture,
                                                           FemaleTitanEntity entity,
                                                           int stage) {
        // Only a stock texture is replaced. For example, if the default equals
        // FemaleTitanModel.textureFor(2) for stage 2, the hero lookup runs. If another hook
        // already changed the texture, the comparison fails and that texture is returned
        // unchanged.
        if (!FemaleTitanModel.textureFor(stage).equals(defaultTexture)) return defaultTexture;
        class_2960 hero = CalnoNorHeroHardeningTextures.texture(
                CalnoNorHeroProgress.entityId(entity),
                stage
        );
        // Without a hero texture for this entity id and stage, the stock texture stays.
        return hero != null ? hero : defaultTexture;
    }

}
