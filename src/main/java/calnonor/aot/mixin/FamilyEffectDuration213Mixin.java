/*
 * Passes each of the five fixed durations in CalnoNorHumanSkillState.effectDuration through
 * FamilySkillBuffs213.duration. The key is the method's own skill argument, so every human skill's
 * effect length follows its configured buff.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(targets = "calnonor.aot.humanskills.CalnoNorHumanSkillState", remap = false)
public abstract class FamilyEffectDuration213Mixin {
    @ModifyConstant(method = "effectDuration", constant = {@Constant(intValue = 300), @Constant(intValue = 400), @Constant(intValue = 240), @Constant(intValue = 160), @Constant(intValue = 200)})
    private static int duration213(int value, class_1657 player, String skill, int tier) { return FamilySkillBuffs213.duration(skill, value); }
}
