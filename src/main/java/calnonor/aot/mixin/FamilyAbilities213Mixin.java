/*
 * Routes fixed numbers inside FamilyAbilities through FamilySkillBuffs213, each under a skill key,
 * so configured buffs can scale defense, stamina, aid amounts, dodge distance, hunt length and
 * slow durations. Each require count is the number of matches that must exist in the target
 * method, or the mixin fails to apply.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(targets = "calnonor.aot.family.FamilyAbilities", remap = false, priority = 7000)
public abstract class FamilyAbilities213Mixin {
    /**
     * A base of exactly 1.0 is returned as is, so the war_command multiplier only alters a defense
     * value that already differs from neutral.
     */
    @WrapMethod(method = "commandDefense") private static float defense213(class_1297 entity, Operation<Float> original) { float base = original.call(entity); return base == 1.0F ? base : (float) FamilySkillBuffs213.multiplier("war_command", base); }
    @ModifyConstant(method = "tick", constant = @Constant(floatValue = 0.0125F), require = 1) private static float stamina213(float value) { return (float) FamilySkillBuffs213.amount("war_command", value); }
    @ModifyConstant(method = "tick", constant = @Constant(floatValue = 8.0F), require = 1) private static float aid213(float value) { return (float) FamilySkillBuffs213.amount("field_aid", value); }
    /**
     * The dodge method uses 1.6 twice; both uses get the same reposition amount.
     */
    @ModifyConstant(method = "dodge", constant = @Constant(doubleValue = 1.6D), require = 2) private static double dodge213(double value) { return FamilySkillBuffs213.amount("reposition", value); }
    @ModifyConstant(method = "hunt", constant = @Constant(intValue = 160), require = 1) private static int hunt213(int value) { return FamilySkillBuffs213.duration("hunting_instinct", value); }
    /**
     * The 20-tick and 60-tick values in impact share the covering_shot duration scaling.
     */
    @ModifyConstant(method = "impact", constant = {@Constant(intValue = 20), @Constant(intValue = 60)}, require = 2) private static int slow213(int value) { return FamilySkillBuffs213.duration("covering_shot", value); }
}
