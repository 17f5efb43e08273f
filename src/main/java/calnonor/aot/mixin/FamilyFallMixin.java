/*
 * Lowers the first float argument of class_1309's method_5747 by 20% for DORN family players, so
 * 10.0 becomes 8.0. All other entities and families keep the original value.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1309.class)
public abstract class FamilyFallMixin {
    @ModifyVariable(method = "method_5747", at = @At("HEAD"), argsOnly = true, ordinal = 0) private float calnonor$dornLanding(float value) { return (Object)this instanceof class_1657 player && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.DORN ? value * 0.8F : value; }
}
