package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.DannysAot;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(value = DannysAot.class, remap = false, priority = 900)
public abstract class FamilyOdmMixin {
    @ModifyReturnValue(method = "getMaxGasForGear", at = @At("RETURN"), remap = false)
    private static int calnonor$refinedGas(int capacity) {
        // Non-positive capacity, or an inactive skill, returns the capacity unchanged.
        if (capacity <= 0 || !CalnoNorClientHumanSkills.isEffectActive("refined_maneuver")) return capacity;
        class_310 minecraft = class_310.method_1551();
        double adjusted = capacity * FamilySkillBuffs213.multiplier("refined_maneuver", 0.75D);
        // With capacity 10 and multiplier 0.75, adjusted is 7.5. The result is 8 when the draw is
        // below 0.5, otherwise 7.
        int whole = (int) adjusted;
        // The fractional remainder rounds up with matching probability
        return whole + (minecraft.field_1724 != null && minecraft.field_1724.method_59922().method_43058()
                < adjusted - whole ? 1 : 0);
    }
}
