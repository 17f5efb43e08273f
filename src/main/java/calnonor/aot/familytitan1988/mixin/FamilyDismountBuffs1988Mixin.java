/*
 * Re-runs FamilyTitanBuffs1988.sync on a living entity after method_5793 finishes.
 */
package calnonor.aot.familytitan1988.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.familytitan1988.FamilyTitanBuffs1988;

@Mixin(value=class_1297.class, remap=false)
public abstract class FamilyDismountBuffs1988Mixin {
    /**
     * The hook fires for every class_1297, but only class_1309 instances are synced, so buffs are
     * rechecked right after the rider changes.
     */
    @Inject(method="method_5793", at=@At("TAIL"), require=1) private void release(class_1297 rider,CallbackInfo info){ if((Object)this instanceof class_1309 living)FamilyTitanBuffs1988.sync(living); }
}
