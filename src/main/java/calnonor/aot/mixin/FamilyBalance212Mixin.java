/*
 * Lets BalanceSettings212 override the per-family stats reported by CalnoNorFamilySystem. Each
 * wrapper calls the original method first. It then takes the family and passes its id, a stat name
 * equal to the method name, and the original value to BalanceSettings212.family, whose double
 * result becomes the final number. A null player or null family returns the original value.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.settings.BalanceSettings212;

@Mixin(targets = "calnonor.aot.family.CalnoNorFamilySystem", remap = false, priority = 6000)
public abstract class FamilyBalance212Mixin {
    /**
     * Player-keyed wrappers resolve the family with CalnoNorFamilySystem.family before the null
     * test on the player. The double from the settings is cast to int, which truncates toward
     * zero, so 4.9 becomes 4.
     */
    @WrapMethod(method = "maxHealthBonus") private static int rule212_maxHealthBonus(class_1657 player, Operation<Integer> original) { int value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (int) BalanceSettings212.family(f.id(), "maxHealthBonus", value); }
    /**
     * Family-keyed wrappers receive the family directly, so only a null family skips the settings
     * lookup.
     */
    @WrapMethod(method = "movementSpeedMultiplier") private static double rule212_movementSpeedMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "movementSpeedMultiplier", value); }
    @WrapMethod(method = "knockbackResistanceBonus") private static double rule212_knockbackResistanceBonus(class_1657 player, Operation<Double> original) { double value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : BalanceSettings212.family(f.id(), "knockbackResistanceBonus", value); }
    /**
     * Float results are narrowed from the double that BalanceSettings212.family returns. The same
     * shape repeats for the melee, unarmed, shifter, nape, xp and healing multipliers below.
     */
    @WrapMethod(method = "incomingDamageMultiplier") private static float rule212_incomingDamageMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "incomingDamageMultiplier", value); }
    @WrapMethod(method = "meleeDamageMultiplier") private static float rule212_meleeDamageMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "meleeDamageMultiplier", value); }
    @WrapMethod(method = "unarmedDamageMultiplier") private static float rule212_unarmedDamageMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "unarmedDamageMultiplier", value); }
    @WrapMethod(method = "shifterDamageMultiplier") private static float rule212_shifterDamageMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "shifterDamageMultiplier", value); }
    @WrapMethod(method = "napeDamageMultiplier") private static float rule212_napeDamageMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "napeDamageMultiplier", value); }
    @WrapMethod(method = "xpMultiplier") private static float rule212_xpMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "xpMultiplier", value); }
    @WrapMethod(method = "healingMultiplier") private static float rule212_healingMultiplier(class_1657 player, Operation<Float> original) { float value = original.call(player); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null ? value : (float) BalanceSettings212.family(f.id(), "healingMultiplier", value); }
    /**
     * DMT speed and control, hook range, gas consumption and blade wear are keyed by family alone,
     * with no player lookup.
     */
    @WrapMethod(method = "dmtSpeedMultiplier") private static double rule212_dmtSpeedMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "dmtSpeedMultiplier", value); }
    @WrapMethod(method = "dmtControlMultiplier") private static double rule212_dmtControlMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "dmtControlMultiplier", value); }
    @WrapMethod(method = "hookRangeMultiplier") private static double rule212_hookRangeMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "hookRangeMultiplier", value); }
    @WrapMethod(method = "gasConsumptionMultiplier") private static double rule212_gasConsumptionMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "gasConsumptionMultiplier", value); }
    /**
     * For the YEAGER family, any type other than "attack", including null, keeps the original
     * stamina multiplier, so YEAGER is overridden only for the attack titan. Every other family
     * with a non-null player is overridden for all types.
     */
    @WrapMethod(method = "titanStaminaMultiplier") private static double rule212_titanStaminaMultiplier(class_1657 player, String type, Operation<Double> original) { double value = original.call(player, type); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null || (f == CalnoNorFamilySystem.Family.YEAGER && !"attack".equals(type)) ? value : BalanceSettings212.family(f.id(), "titanStaminaMultiplier", value); }
    /**
     * Uses the same YEAGER rule as stamina: a YEAGER player with type "attack" gets the settings
     * value, and any other type keeps the original outgoing multiplier.
     */
    @WrapMethod(method = "titanOutgoingMultiplier") private static float rule212_titanOutgoingMultiplier(class_1657 player, String type, Operation<Float> original) { float value = original.call(player, type); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null || (f == CalnoNorFamilySystem.Family.YEAGER && !"attack".equals(type)) ? value : (float) BalanceSettings212.family(f.id(), "titanOutgoingMultiplier", value); }
    /**
     * Uses the same YEAGER rule for incoming titan damage, so settings for YEAGER apply only when
     * type is exactly "attack".
     */
    @WrapMethod(method = "titanIncomingMultiplier") private static float rule212_titanIncomingMultiplier(class_1657 player, String type, Operation<Float> original) { float value = original.call(player, type); CalnoNorFamilySystem.Family f = CalnoNorFamilySystem.family(player); return player == null || (f == CalnoNorFamilySystem.Family.YEAGER && !"attack".equals(type)) ? value : (float) BalanceSettings212.family(f.id(), "titanIncomingMultiplier", value); }
    @WrapMethod(method = "bladeWearMultiplier") private static double rule212_bladeWearMultiplier(CalnoNorFamilySystem.Family family, Operation<Double> original) { double value = original.call(family); return family == null ? value : BalanceSettings212.family(family.id(), "bladeWearMultiplier", value); }
}
