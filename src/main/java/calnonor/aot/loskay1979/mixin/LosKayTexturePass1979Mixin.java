/*
 * Rewrites the texture id passed to four class_1921 factory calls inside every method of the
 * listed renderers, sending each id through LosKayRenderContext1979.texture. The result depends on
 * the current thread's scope: a bag block render's skin, or otherwise the item context set by the
 * armor and feature scope mixins. require = 0 on each injector lets a target class that never
 * makes a given call load without error.
 */
package calnonor.aot.loskay1979.mixin;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.loskay1979.LosKayRenderContext1979;

/**
 * Resolves Royal Attire model textures through the current skin context.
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
        "cn.blockforge.royalattire.client.render.ThunderSpearBagRenderer",
        "cn.blockforge.royalattire.client.render.DannyHarnessGearRenderer",
        "cn.blockforge.royalattire.client.render.DannyHarnessFeature",
        "cn.blockforge.royalattire.client.render.DannyOdmChestPlateFeature",
        "cn.blockforge.royalattire.client.render.MauserRifleItemRenderer",
        "cn.blockforge.royalattire.client.render.QuadThunderSpearItemRenderer",
        "cn.blockforge.royalattire.client.render.QuadSpearAttachmentRenderer"
}, remap = false)
public abstract class LosKayTexturePass1979Mixin {
    // method = "*" matches every method of each target. The handler is static so it can apply to
    // both static and instance methods.
    @ModifyArg(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_23578(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"),
            remap = false, require = 0)
    private static class_2960 calnonor$cutout(class_2960 id) {
        return LosKayRenderContext1979.texture(id);
    }

    // Same redirection for the method_23580 factory call.
    @ModifyArg(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_23580(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"),
            remap = false, require = 0)
    private static class_2960 calnonor$translucent(class_2960 id) {
        return LosKayRenderContext1979.texture(id);
    }

    // Same redirection for the method_29379 factory call.
    @ModifyArg(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_29379(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"),
            remap = false, require = 0)
    private static class_2960 calnonor$icon(class_2960 id) {
        return LosKayRenderContext1979.texture(id);
    }

    // Same redirection for the method_42600 factory call; all four handlers stay identical, so a
    // change to one should be made to all.
    @ModifyArg(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_42600(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"),
            remap = false, require = 0)
    private static class_2960 calnonor$emissive(class_2960 id) {
        return LosKayRenderContext1979.texture(id);
    }
}
