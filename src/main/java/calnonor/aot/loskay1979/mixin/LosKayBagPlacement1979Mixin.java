/*
 * When the spear bag item is placed, wraps the block entity's spear-count call so that the new
 * entity also takes the skin stored on the stack being placed. It pairs with the drop and recover
 * mixins, which copy the skin back onto stacks.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.loskay1979.BagSkinAccess1979;
import calnonor.aot.odm.OdmSkinEquipment;

@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.item.ThunderSpearBagItem",
        remap = false)
public abstract class LosKayBagPlacement1979Mixin {
    /**
     * Hooking this one call puts the skin write at a point where the placed entity exists;
     * context.method_8041 supplies the stack being used. require = 1 makes loading fail if the
     * call cannot be found.
     */
    @WrapOperation(
            method = "method_7884",
            remap = false,
            at = @At(value = "INVOKE",
                    target = "Lcn/blockforge/royalattire/block/"
                            + "ThunderSpearBagBlockEntity;"
                            + "setStoredSpears(I)V"),
            require = 1)
    private void calnonor$placedBag(
            ThunderSpearBagBlockEntity entity,
            int spears,
            Operation<Void> original,
            @Local(argsOnly = true) class_1838 context) {
        // The original call runs first, so the spear count is already stored when calnonor$skin
        // runs its own update.
        original.call(entity, spears);
        ((BagSkinAccess1979) entity).calnonor$skin(
                OdmSkinEquipment.theme(context.method_8041()));
    }
}
