/*
 * Makes daot.HoodTracker.isHoodUp also return true when the player wears a hooded Royal Attire
 * trench coat in the field_6174 slot.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.RoyalAttire;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Also reports a hooded Royal Attire trench coat through the daot hood tracker.
 */
@Pseudo
@Mixin(targets = "daot.HoodTracker", remap = false)
public abstract class LosKayHoodTracker1979Mixin {
    @WrapMethod(method = "isHoodUp(Lnet/minecraft/class_1657;)Z", remap = false)
    private static boolean calnonor$royalHood(class_1657 player, Operation<Boolean> original) {
        // The original result short-circuits, and the null check comes after it, so the original
        // method still receives null players.
        if (original.call(player)) return true;
        if (player == null) return false;
        class_1799 armor = player.method_6118(class_1304.field_6174);
        // The item-type check runs first, so isHooded is only asked about trench coats.
        return armor.method_31574(RoyalAttire.ROYAL_TRENCH_COAT) && RoyalAttire.isHooded(armor);
    }
}
