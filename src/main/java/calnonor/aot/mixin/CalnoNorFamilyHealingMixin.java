/*
 * At the head of method_6025, a positive float argument on a class_3222 is multiplied by
 * CalnoNorFamilySystem.healingMultiplier before the body runs. Zero or negative amounts and other
 * entities pass through unchanged.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = net.minecraft.class_1309.class, priority = 1750)
public abstract class CalnoNorFamilyHealingMixin {
    @ModifyVariable(method = "method_6025", at = @At("HEAD"), argsOnly = true)
    private float calnonor$familyHealing(float amount) {
        net.minecraft.class_1309 self = (net.minecraft.class_1309)(Object)this;
        return self instanceof net.minecraft.class_3222 player && amount > 0.0F
                ? amount * CalnoNorFamilySystem.healingMultiplier(player)
                : amount;
    }
}
