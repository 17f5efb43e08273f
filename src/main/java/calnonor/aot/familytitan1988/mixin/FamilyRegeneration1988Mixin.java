/*
 * Wraps the method_6025 call inside method_5572 of class_8636, so that FamilyTitanBuffs1988 can
 * rescale the healing amount and then approve the result.
 */
package calnonor.aot.familytitan1988.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.familytitan1988.FamilyTitanBuffs1988;

@Mixin(targets="net.minecraft.class_8636", remap=false)
public abstract class FamilyRegeneration1988Mixin {
    /**
     * method_6032 is read before the wrapped call, so acceptHealing can tell whether the scaled
     * heal actually raised it.
     */
    @WrapOperation(method="method_5572", at=@At(value="INVOKE", target="Lnet/minecraft/class_1309;method_6025(F)V"), require=1) private void heal(class_1309 entity,float value,Operation<Void> original){ float before=entity.method_6032(); original.call(entity,FamilyTitanBuffs1988.regeneration(entity,value)); FamilyTitanBuffs1988.acceptHealing(entity,before); }
}
