/*
 * Scales the amount returned by getGasUseAmount on the client by career training, family, combat
 * stance and the gas-efficiency skill, then rounds the scaled amount to a whole number with a
 * random draw. require = 0 lets the mixin load even when the target method is not found.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.DannysAot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

/** Applies career gas efficiency to ODM gas amounts. */
@Environment(EnvType.CLIENT)
@Mixin(value = DannysAot.class, remap = false, priority = 2050)
public abstract class CalnoNorOdmGasAmountMixin {

    @ModifyReturnValue(method = "getGasUseAmount", at = @At("RETURN"), require = 0)
    private static int calnonor$careerGasAmount(int baseAmount) {
        class_310 client = class_310.method_1551();
        // The original amount is returned when there is no player, method_7325 is true for it, the
        // amount is zero or negative, or progression has not yet synced.
        if (client.field_1724 == null || client.field_1724.method_7325() || baseAmount <= 0
                || !CalnoNorClientProgression.isSynced()) {
            return baseAmount;
        }

        CalnoNorProgressionCatalog.Division division = CalnoNorProgressionCatalog.Division.fromId(
                CalnoNorClientProgression.division());
        double multiplier = CalnoNorHumanEquipmentTraining.gasAmountMultiplier(
                CalnoNorClientProgression.level(),
                division,
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        );
        multiplier *= CalnoNorFamilySystem.gasConsumptionMultiplier(
                CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family()));
        multiplier *= CalnoNorClientCombatStance.odmGasConsumptionMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_gas_efficiency")) multiplier *= 0.85D;

        // Probabilistic rounding preserves fractional efficiency improvements.
        double exact = baseAmount * multiplier;
        // Example: base 10 at multiplier 0.85 gives 8.5; the floor is 8 with fraction 0.5, and it
        // is raised to 9 only when the draw falls below 0.5.
        int result = (int) Math.floor(exact);
        double fractional = exact - result;
        if (fractional > 0.0D && client.field_1724.method_59922().method_43058() < fractional) result++;
        // The floor of 1 means a positive base never costs nothing: base 1 at multiplier 0.5 gives
        // 0 or 1 before this line, and both are returned as 1.
        return Math.max(1, result);
    }
}
