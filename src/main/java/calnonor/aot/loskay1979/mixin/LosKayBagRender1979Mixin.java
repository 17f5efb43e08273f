/*
 * Wraps the spear bag block entity renderer so that everything drawn for a bag looks up its
 * textures through that bag's skin. The skin read through BagSkinAccess1979 is pushed into
 * LosKayRenderContext1979 for the call, and the previous value is restored afterwards.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.loskay1979.BagSkinAccess1979;
import calnonor.aot.loskay1979.LosKayRenderContext1979;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.client.render."
        + "ThunderSpearBagBlockEntityRenderer", remap = false)
public abstract class LosKayBagRender1979Mixin {
    @WrapMethod(method = "render(Lcn/blockforge/royalattire/block/"
            + "ThunderSpearBagBlockEntity;FLnet/minecraft/class_4587;"
            + "Lnet/minecraft/class_4597;II)V", remap = false)
    private void calnonor$bagMaterial(
            ThunderSpearBagBlockEntity entity,
            float tickDelta,
            class_4587 poseStack,
            class_4597 buffers,
            int light,
            int overlay,
            Operation<Void> original) {
        String skin = ((BagSkinAccess1979) entity).calnonor$skin();
        // An empty skin still opens a scope, so texture lookups go to OdmSkinCatalog with that id
        // rather than falling back to the item context.
        String previous = LosKayRenderContext1979.push(skin);
        try {
            original.call(entity, tickDelta, poseStack, buffers, light, overlay);
        } finally {
            // Restoring in finally keeps the thread-local value from leaking into unrelated
            // renders on the same thread when the render throws.
            LosKayRenderContext1979.restore(previous);
        }
    }
}
