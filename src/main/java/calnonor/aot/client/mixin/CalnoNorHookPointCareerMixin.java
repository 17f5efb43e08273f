/*
 * Rescales the hook extension constant (150) and retraction constant (200), both treated as
 * milliseconds, from the local player's synced progression. Each duration starts from
 * CalnoNorHumanEquipmentTraining's value for level, division, skills and legendary state. It is
 * divided by the family's speed multiplier and by the combat stance's performance multiplier. With
 * passive_reinforced_cables it is divided by 1.1 as well. Larger multipliers therefore give
 * shorter durations.
 */
package calnonor.aot.client.mixin;

import daot.HookPoint;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
@Mixin(value = HookPoint.class, remap = false, priority = 2050)
public abstract class CalnoNorHookPointCareerMixin {
    @ModifyConstant(method = "getExtensionProgress", constant = @Constant(floatValue = 150.0F), require = 1)
    private float calnonor$careerExtensionDuration(float original) {
        class_310 mc = class_310.method_1551();
        // Without field_1724, when method_7325 is true, or before progression syncs, the
        // original 150 stays. A zero multiplier would make the duration Infinity.
        if (mc.field_1724 == null || mc.field_1724.method_7325() || !CalnoNorClientProgression.isSynced()) return original;
        // The division id from progression is turned into the catalog enum before the training
        // lookup.
        var division = CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        // Worked example: a base of 150, a family multiplier of 1.25 and a stance multiplier of
        // 1.0 give 120. The division is done in double, then cast to float.
        float milliseconds = (float) (CalnoNorHumanEquipmentTraining.hookExtensionDurationMs(
                CalnoNorClientProgression.level(), division, CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary())
                / CalnoNorFamilySystem.dmtSpeedMultiplier(CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()))
                / CalnoNorClientCombatStance.odmPerformanceMultiplier());
        // With reinforced cables, 120 becomes about 109.1.
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) milliseconds /= 1.1F;
        return milliseconds;
    }

    @ModifyConstant(method = "getRetractionProgress", constant = @Constant(floatValue = 200.0F), require = 1)
    private float calnonor$careerRetractionDuration(float original) {
        class_310 mc = class_310.method_1551();
        // The guards match the extension hook. Without field_1724, when method_7325 is true, or
        // before progression syncs, the original 200 stays.
        if (mc.field_1724 == null || mc.field_1724.method_7325() || !CalnoNorClientProgression.isSynced()) return original;
        var division = CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        // This uses the retraction duration from training but the same family and stance divisors
        // as extension.
        float milliseconds = (float) (CalnoNorHumanEquipmentTraining.hookRetractionDurationMs(
                CalnoNorClientProgression.level(), division, CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary())
                / CalnoNorFamilySystem.dmtSpeedMultiplier(CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()))
                / CalnoNorClientCombatStance.odmPerformanceMultiplier());
        // With reinforced cables, retraction is shortened by the same factor of 1.1.
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) milliseconds /= 1.1F;
        return milliseconds;
    }
}
