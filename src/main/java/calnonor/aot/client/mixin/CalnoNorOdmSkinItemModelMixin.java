/*
 * Swaps the baked model that class_918 picks for an item stack. The model returned by method_4019
 * passes through OdmSkinRendering.flatModel. The model argument of method_23179 passes through
 * OdmSkinRendering.inventoryModel together with the display mode.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.client.odm.OdmSkinRendering;

/** Draws ODM gear skinned with a theme with the theme's item models (OdmSkinRendering.registerModels). */
@Environment(EnvType.CLIENT)
@Mixin(class_918.class)
public abstract class CalnoNorOdmSkinItemModelMixin {
    /**
     * require = 0 lets loading go on if this target is not found, and the hook then does nothing.
     */
    @ModifyReturnValue(method = "method_4019", at = @At("RETURN"), require = 0)
    private class_1087 calnonor$flatSkinModel(class_1087 model, class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        return OdmSkinRendering.flatModel(stack, model);
    }

    /**
     * With argsOnly at HEAD, the incoming model parameter is rewritten before the method body
     * reads it, so every later use in that method sees the returned model.
     */
    @ModifyVariable(method = "method_23179", at = @At("HEAD"), argsOnly = true, require = 0)
    private class_1087 calnonor$inventorySkinModel(class_1087 model, class_1799 stack, class_811 mode, boolean leftHanded,
            class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, class_1087 original) {
        return OdmSkinRendering.inventoryModel(stack, mode, model);
    }
}
