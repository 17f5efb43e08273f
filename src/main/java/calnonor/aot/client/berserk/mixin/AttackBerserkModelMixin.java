/*
 * Wraps the attack titan model's texture lookup so that an active berserk shows the atlas matching
 * the model resource and the displayed hardening mode. The original method runs only when berserk
 * is inactive, when the entity uses Erion's own skin, or when attackTexture returns null for an
 * unlisted model. Unknown variants therefore keep their normal texture.
 */
package calnonor.aot.client.berserk.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.client.berserk.AttackBerserkVisuals;
import calnonor.aot.kruger.client.ErionBerserkAppearance;

@Mixin(value = AttackTitanModel.class, remap = false)
public abstract class AttackBerserkModelMixin {
    /**
     * WrapMethod replaces the whole call, so the original lookup is reached only through
     * original.call.
     */
    @WrapMethod(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;")
    private class_2960 calnonor$attackBerserkTexture(AttackTitanEntity entity,
                                                    Operation<class_2960> original) {
        // Berserk atlas by model, unless the entity uses Erion's own skin.
        if (ErionBerserkAppearance.isActive(entity)
                && !ErionBerserkAppearance.usesErionSkin(entity)) {
            class_2960 texture = AttackBerserkVisuals.attackTexture(
                    ((AttackTitanModel) (Object) this).getModelResource(entity),
                    entity.getDisplayedHardeningMode());
            if (texture != null) {
                return texture;
            }
        }
        return original.call(entity);
    }
}
