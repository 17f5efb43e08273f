/*
 * Scales three ODMTickHandler values by the refined_maneuver multiplier while
 * CalnoNorClientHumanSkills reports that effect as active.
 */
package calnonor.aot.client.mixin;

import daot.ODMTickHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(value = ODMTickHandler.class, remap = false, priority = 900)
public abstract class FamilyOdmSpeedMixin {
    /**
     * One handler serves getBasePullSpeed, getBaseOrbitSpeed and getUpwardLift, and require = 3
     * demands that all three match. At RETURN the value is already computed, so if multiplier
     * returns 1.20, a result of 2.0 becomes 2.4.
     */
    @Inject(method = { "getBasePullSpeed", "getBaseOrbitSpeed", "getUpwardLift" }, at = @At("RETURN"),
            cancellable = true, require = 3)
    private static void calnonor$refinedOdm(CallbackInfoReturnable<Double> result) {
        if (CalnoNorClientHumanSkills.isEffectActive("refined_maneuver")) {
            result.setReturnValue(result.getReturnValue() * FamilySkillBuffs213.multiplier("refined_maneuver", 1.20D));
        }
    }
}
