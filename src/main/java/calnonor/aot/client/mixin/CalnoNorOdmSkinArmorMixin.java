/*
 * Replaces the texture GeoArmorRenderer returns with the one OdmSkinRendering picks for the stack
 * being rendered, passing the original texture in as the fallback.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.odm.OdmSkinRendering;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** Applies the selected ODM skin to armor textures. */
@Environment(EnvType.CLIENT)
@Mixin(value = GeoArmorRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinArmorMixin {

    @ModifyReturnValue(method = "getTextureLocation", at = @At("RETURN"))
    private class_2960 calnonor$armorTexture(class_2960 fallback) {
        // The cast through Object reaches the renderer instance the mixin is applied to, giving
        // access to getCurrentStack.
        GeoArmorRenderer<?> self = (GeoArmorRenderer<?>) (Object) this;
        return OdmSkinRendering.texture(self.getCurrentStack(), fallback);
    }
}
