package calnonor.aot.client.mixin;

import daot.ThunderSpearAttachmentRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.client.odm.OdmSkinRendering;

@Environment(EnvType.CLIENT)
@Mixin(value = ThunderSpearAttachmentRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinSpearAttachmentMixin {

    private static class_2960 calnonor$attachedSpear(class_2960 fallback) {
        // Prefer the item context's skin, then fall back to the local
        // player's selected spear.
        class_2960 contextual = OdmSkinRendering.texture(OdmSkinRendering.itemContext(), fallback);
        // A result equal to the fallback is treated as "no contextual skin", so the owner's
        // selection is tried next.
        if (!contextual.equals(fallback)) return contextual;
        return OdmSkinRendering.ownerTexture(class_310.method_1551().field_1724, fallback);
    }
}
