/*
 * Wraps the render method of each listed armor renderer so that the stack being drawn is the item
 * context in OdmSkinRendering for the whole call. Texture lookups made inside, such as those
 * rewritten by LosKayTexturePass1979Mixin when no block skin is open, then see this exact stack.
 * @Pseudo lets the mixin apply to classes that are not available at compile time.
 */
package calnonor.aot.loskay1979.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;

/**
 * Exact stack scope for vanilla and child armor renderers.
 */
@Pseudo
@Mixin(targets = {
        "cn.blockforge.royalattire.client.render.OdmGearArmorRenderer",
        "cn.blockforge.royalattire.client.render.OdmBootsArmorRenderer",
        "cn.blockforge.royalattire.client.render.NewOdmUniformArmorRenderer",
        "cn.blockforge.royalattire.client.render.NewOdmHarnessArmorRenderer",
        "cn.blockforge.royalattire.client.render.RoyalCoatArmorRenderer",
        "cn.blockforge.royalattire.client.render.SnowyUniformArmorRenderer",
        "cn.blockforge.royalattire.client.render.LosUniformArmorRenderer",
        "cn.blockforge.royalattire.client.render.CelebrationUniformArmorRenderer",
        "cn.blockforge.royalattire.client.render.SashaAmmoPouchArmorRenderer",
        "cn.blockforge.royalattire.client.render.ThunderSpearBagArmorRenderer"
}, remap = false)
public abstract class LosKayArmorScope1979Mixin {
    @WrapMethod(method = "render", remap = false)
    private void calnonor$armorScope(class_4587 poseStack, class_4597 buffers,
                                    class_1799 stack, class_1309 entity, class_1304 slot,
                                    int light, class_572<?> model,
                                    Operation<Void> operation) {
        // The previous context is kept so that a render nested inside another restores the outer
        // stack, not an empty one.
        class_1799 previous = OdmSkinRendering.pushItemContext(stack);
        try {
            operation.call(poseStack, buffers, stack, entity, slot, light, model);
        } finally {
            // Running in finally means a render that throws still restores the context, so its
            // stack does not stay active for later unrelated renders.
            OdmSkinRendering.restoreItemContext(previous);
        }
    }
}
