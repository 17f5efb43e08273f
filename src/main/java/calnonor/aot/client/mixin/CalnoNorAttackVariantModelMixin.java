/*
 * Swaps the attack titan's geometry and textures for the primordial and Grisha variants. It reads
 * the variant flags through the access interfaces the entity implements. Model lookup is hooked
 * twice: at HEAD, where primordial is checked before Grisha, and at RETURN, where a primordial
 * entity is put back on its own geometry. Stage textures come from
 * CalnoNorAttackVariantRenderContext, which CalnoNorHeroAttackRendererMixin opens around each
 * titan's drawing. The primordial base texture comes from a resolver keyed on the displayed
 * hardening mode. A null from the context or the resolver leaves the original result.
 */
package calnonor.aot.client.mixin;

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

import calnonor.aot.PrimordialAttackVariantAccess;
import calnonor.aot.client.variant.PrimordialAttackTextureResolver;
import calnonor.aot.client.variant.CalnoNorAttackVariantRenderContext;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;

@Environment(EnvType.CLIENT)
@Mixin(AttackTitanModel.class)
public abstract class CalnoNorAttackVariantModelMixin {
    @Unique
    private static final class_2960 CALNONOR_GRISHA_MODEL =
            class_2960.method_60655("re-legal-aot", "geo/attack_variants/grisha/attacktitan2.geo.json");
    private static final class_2960 CALNONOR_PRIMORDIAL_MODEL =
            class_2960.method_60655("re-legal-aot", "geo/attack_variants/primordial/attacktitan2.geo.json");


    /**
     * With require = 0, loading goes on if this HEAD target is not matched. The RETURN hook on the
     * same method below has require = 1.
     */
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$grishaModel(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        // Primordial is tested first, so an entity that reports both flags gets the primordial
        // model. An entity with neither flag returns no value, and the original body runs.
        if (entity instanceof PrimordialAttackVariantAccess primordial && primordial.calnonor$isPrimordialVariant()) {
            cir.setReturnValue(CALNONOR_PRIMORDIAL_MODEL);
        } else if (entity instanceof CalnoNorAttackVariantAccess access && access.calnonor$isGrishaVariant()) {
            cir.setReturnValue(CALNONOR_GRISHA_MODEL);
        }
    }

    /**
     * The texture comes from the render context for the stage alone; the entity argument is not
     * consulted.
     */
    @Inject(method = "textureFor(Ldaot/AttackTitanEntity;I)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$grishaTextureFor(AttackTitanEntity entity, int stage,
                                                 CallbackInfoReturnable<class_2960> cir) {
        class_2960 variant = CalnoNorAttackVariantRenderContext.textureForCurrent(stage);
        // A null from the context keeps the original stage texture.
        if (variant != null) cir.setReturnValue(variant);
    }

    @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"), cancellable = true, require = 1)
    private void calnonor$primordialBaseTexture(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        // This hook runs after the original body, so entities that are not primordial keep
        // whatever getTextureResource computed.
        if (!(entity instanceof PrimordialAttackVariantAccess primordial)
                || !primordial.calnonor$isPrimordialVariant()) return;
        // Passing the displayed hardening mode lets the base texture follow hardening changes. A
        // null from the resolver keeps the original texture.
        class_2960 primordialTexture = PrimordialAttackTextureResolver.get(entity, entity.getDisplayedHardeningMode());
        if (primordialTexture != null) cir.setReturnValue(primordialTexture);
    }

    /**
     * This hook is reached only when the original body runs to its return, meaning the HEAD hook
     * set no value. Even then, a primordial entity ends on the primordial geometry.
     */
    @Inject(method = "getModelResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("RETURN"), cancellable = true, require = 1)
    private void calnonor$primordialFinalGeometry(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir) {
        if (entity instanceof PrimordialAttackVariantAccess primordial
                && primordial.calnonor$isPrimordialVariant()) {
            cir.setReturnValue(CALNONOR_PRIMORDIAL_MODEL);
        }
    }

}
