/*
 * Hooks class_1309 so that FamilyTitanBuffs1988 syncs its buffs at the start of two methods, and
 * so that the value from method_49485 is scaled by the titan's movement modifier.
 */
package calnonor.aot.familytitan1988.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.familytitan1988.FamilyTitanBuffs1988;

@Mixin(value=class_1309.class, remap=false, priority=8100)
public abstract class FamilyBodyBuffs1988Mixin {
    /**
     * require=2 makes both HEAD injections mandatory. Running first means the modifier is current
     * before method_49483 reads speed.
     */
    @Inject(method={"method_5773","method_49483"}, at=@At("HEAD"), require=2) private void sync(CallbackInfo info){ FamilyTitanBuffs1988.sync((class_1309)(Object)this); }
    /**
     * The original speed is computed first, and controlledSpeed returns it unchanged unless the
     * player controls this titan.
     */
    @WrapOperation(method="method_49483", at=@At(value="INVOKE", target="Lnet/minecraft/class_1309;method_49485(Lnet/minecraft/class_1657;)F"), require=1) private float speed(class_1309 entity,class_1657 player,Operation<Float> original){ return FamilyTitanBuffs1988.controlledSpeed(entity,player,original.call(entity,player)); }
}
