/*
 * When the spear bag block builds its drop stack, copies the block entity's skin onto that stack
 * through OdmSkinEquipment, so a broken and re-placed bag keeps its skin.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.loskay1979.BagSkinAccess1979;
import calnonor.aot.odm.OdmSkinEquipment;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.block.ThunderSpearBagBlock",
        remap = false)
public abstract class LosKayBagDrop1979Mixin {
    @ModifyReturnValue(method = "dropStack", at = @At("RETURN"), remap = false)
    private class_1799 calnonor$dropSkin(
            class_1799 stack,
            @Local ThunderSpearBagBlockEntity entity) {
        OdmSkinEquipment.setTheme(
                stack, ((BagSkinAccess1979) entity).calnonor$skin());
        return stack;
    }
}
