package calnonor.aot.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(targets = "calnonor.aot.humanskills.CalnoNorHumanSkillState", remap = false)
public abstract class FamilyEffectDuration213Mixin {
    /**
     * Only the skill name picks the scaling, and player and tier are ignored.
     */
    private static int duration213(int value, class_1657 player, String skill, int tier) { return FamilySkillBuffs213.duration(skill, value); }
}
