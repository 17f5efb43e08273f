/*
 * Inside an initialization lambda of RoyalAttire that fills a stack from a spear bag block entity,
 * tags the stack with that entity's skin just before its spear count is written.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.loskay1979.BagSkinAccess1979;
import calnonor.aot.odm.OdmSkinEquipment;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.RoyalAttire", remap = false)
public abstract class LosKayBagRecover1979Mixin {
    @ModifyArg(method = "lambda$onInitialize$29", at = @At(value = "INVOKE",
            target = "Lcn/blockforge/royalattire/RoyalAttire;setStoredSpears(Lnet/minecraft/class_1799;I)V"),
            index = 0, remap = false)
    private static class_1799 calnonor$recoverSkin(
            class_1799 stack,
            @Local ThunderSpearBagBlockEntity entity) {
        OdmSkinEquipment.setTheme(
                stack, ((BagSkinAccess1979) entity).calnonor$skin());
        return stack;
    }
}
