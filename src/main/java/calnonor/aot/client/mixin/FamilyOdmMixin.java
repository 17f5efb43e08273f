package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.DannysAot;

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
        double adjusted = capacity * FamilySkillBuffs213.multiplier("refined_maneuver", 0.75D);
        // With capacity 10 and multiplier 0.75, adjusted is 7.5. The result is 8.
        int whole = (int) adjusted;
        // A fractional remainder of one half or more rounds up
        return whole + (adjusted - whole >= 0.5D ? 1 : 0);
    }
}
