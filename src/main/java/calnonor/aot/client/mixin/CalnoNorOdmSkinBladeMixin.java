/*
 * Swaps blade textures in BladeItemRenderer for the selected skin through three hooks. renderHeld
 * is wrapped so the stack being drawn is published as the item context for the length of the call.
 * The texture getter is rewritten from the renderer's current item stack. The texture passed to
 * method_23580 inside renderHeld is rewritten from the published context, so only that hook
 * depends on the wrapper.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.BladeItem;
import daot.BladeItemRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.odm.OdmSkinRendering;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/** Applies the selected ODM skin to blade rendering. */
@Environment(EnvType.CLIENT)
@Mixin(value = BladeItemRenderer.class, remap = false)
public abstract class CalnoNorOdmSkinBladeMixin {

    /**
     * Publishing the stack as the item context lets texture lookups inside renderHeld, such as
     * calnonor$bladeIcon, see the stack being drawn.
     */
    @WrapMethod(method = "renderHeld")
    private void calnonor$gripSkinScope(class_1799 stack,
                                        class_811 transformType,
                                        class_4587 poseStack,
                                        class_4597 bufferSource,
                                        int packedLight,
                                        int packedOverlay,
                                        BladeItem.BladeState state,
                                        Operation<Void> original) {
        // pushItemContext returns the context it replaced, which is kept so nested renderHeld
        // calls unwind to the right stack.
        class_1799 previous = OdmSkinRendering.pushItemContext(stack);
        try {
            original.call(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay, state);
        } finally {
            // Restoring in finally puts the earlier context back even when the original render
            // throws, so a failed draw cannot leave its stack visible to later lookups.
            OdmSkinRendering.restoreItemContext(previous);
        }
    }

    /**
     * The full descriptor selects the overload taking a BladeItem; the original texture becomes
     * the fallback when no skin applies.
     */
    @Inject(method = "getTextureLocation(Ldaot/BladeItem;)Lnet/minecraft/class_2960;",
            at = @At("RETURN"), cancellable = true)
    private void calnonor$bladeTexture(CallbackInfoReturnable<class_2960> cir) {
        GeoItemRenderer<?> self = (GeoItemRenderer<?>) (Object) this;
        cir.setReturnValue(OdmSkinRendering.texture(self.getCurrentItemStack(), cir.getReturnValue()));
    }

    /**
     * This depends on the context pushed by calnonor$gripSkinScope. Outside that scope, the result
     * is whatever itemContext() holds.
     */
    @ModifyArg(method = "renderHeld", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_23580(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"))
    private class_2960 calnonor$bladeIcon(class_2960 fallback) {
        return OdmSkinRendering.texture(OdmSkinRendering.itemContext(), fallback);
    }
}
