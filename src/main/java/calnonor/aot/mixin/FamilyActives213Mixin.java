/*
 * Adjusts the active-skill numbers of CalnoNorFamilySkillSystem through FamilySkillBuffs213. The
 * wrapped multiplier methods first compute their original value for the player. That value then
 * goes to outgoing, incoming, movement or attackSpeed for further scaling. Constants inside
 * activateAbsoluteOrder and activateFounderRoar are swapped for buffed amounts or durations keyed
 * by skill name.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.UUID;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(targets = "calnonor.aot.family.CalnoNorFamilySkillSystem", remap = false, priority = 7000)
public abstract class FamilyActives213Mixin {
    @WrapMethod(method = "outgoingHumanMultiplier") private static float outgoing213(class_1657 player, Operation<Float> original) { return FamilySkillBuffs213.outgoing(player, original.call(player)); }
    @WrapMethod(method = "incomingHumanMultiplier") private static float incoming213(class_1657 player, Operation<Float> original) { return FamilySkillBuffs213.incoming(player, original.call(player)); }
    @WrapMethod(method = "movementMultiplier") private static double movement213(class_1657 player, Operation<Double> original) { return FamilySkillBuffs213.movement(player, original.call(player)); }
    @WrapMethod(method = "attackSpeedMultiplier") private static double attack213(class_1657 player, Operation<Double> original) { return FamilySkillBuffs213.attackSpeed(player, original.call(player)); }
    /**
     * A base of exactly 1.0 passes through untouched, so only a drain value that already differs
     * from neutral is scaled by the absolute_order multiplier.
     */
    @WrapMethod(method = "staminaDrainMultiplier") private static float stamina213(UUID id, Operation<Float> original) { float base = original.call(id); return base == 1.0F ? base : (float) FamilySkillBuffs213.multiplier("absolute_order", base); }
    @ModifyConstant(method = "activateAbsoluteOrder", constant = @Constant(floatValue = 0.30F), require = 1) private static float restore213(float value) { return (float) FamilySkillBuffs213.amount("absolute_order", value); }
    /**
     * The incoming 15,000 is ignored. A fixed 300 ticks is scaled as a duration and multiplied by
     * 50. If duration returns 300 unchanged the result is 15,000 again, and 360 ticks would give
     * 18,000.
     */
    @ModifyConstant(method = "activateAbsoluteOrder", constant = @Constant(longValue = 15_000L), require = 1) private static long economy213(long value) { return FamilySkillBuffs213.duration("absolute_order", 300) * 50L; }
    /**
     * Uses the same absolute_order key as the 300-tick window above, so the regeneration length
     * and that window are scaled by the same buff.
     */
    @ModifyConstant(method = "activateAbsoluteOrder", constant = @Constant(intValue = 200), require = 1) private static int regeneration213(int value) { return FamilySkillBuffs213.duration("absolute_order", value); }
    /**
     * The 600 constant appears twice in activateFounderRoar; require = 2 means both must be found
     * and replaced.
     */
    @ModifyConstant(method = "activateFounderRoar", constant = @Constant(intValue = 600), require = 2) private static int debuff213(int value) { return FamilySkillBuffs213.duration("founder_roar", value); }
    @ModifyConstant(method = "activateFounderRoar", constant = @Constant(intValue = 80), require = 1) private static int stun213(int value) { return FamilySkillBuffs213.duration("founder_roar", value); }
}
