/*
 * Rewrites the texture passed to method_23578 in ThunderSpearAttachmentRenderer.render. It prefers
 * a skin for the stack in OdmSkinRendering's item context and otherwise uses the skin chosen for
 * the local player.
 */
package calnonor.aot.client.mixin;

import daot.ThunderSpearAttachmentRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.client.odm.OdmSkinRendering;

@Environment(EnvType.CLIENT)
@Mixin(value = ThunderSpearAttachmentRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinSpearAttachmentMixin {

    @ModifyArg(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_23578(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"))
    private static class_2960 calnonor$attachedSpear(class_2960 fallback) {
        // Prefer the item context's skin, then fall back to the local
        // player's selected spear.
        class_2960 contextual = OdmSkinRendering.texture(OdmSkinRendering.itemContext(), fallback);
        // A result equal to the fallback is treated as no skin found for the context, which sends
        // the lookup on to the local player; a skin whose texture matches the original also takes
        // this path.
        if (!contextual.equals(fallback)) return contextual;
        return OdmSkinRendering.ownerTexture(class_310.method_1551().field_1724, fallback);
    }
}
