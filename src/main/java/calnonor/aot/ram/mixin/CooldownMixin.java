/*
 * Overrides cooldown lookups for ram skills. The total length comes from RamSkillSettings, and the
 * remaining ticks come from the ram combat state on the titan entity. Each hook answers only when
 * the skill id names a RamSkill, and every other case runs the original method.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamSkill;
import calnonor.aot.ram.RamSkillSettings;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
abstract class CooldownMixin {
	@Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true)
	private static void calnonor$ramTotal(String titan, String skillId, CallbackInfoReturnable<Integer> cir) {
		RamSkill skill = RamSkill.fromId(skillId);
		if (RamSkill.isRam(titan) && skill != null) cir.setReturnValue(RamSkillSettings.cooldown(skill));
	}

	@Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true)
	private static void calnonor$ramCooldown(class_1297 cooldownOwner, String titan, String skillId, CallbackInfoReturnable<Integer> cir) {
		RamSkill skill = RamSkill.fromId(skillId);
		// Remaining time is keyed on the owning entity rather than the titan string, so a non-ram
		// beast or any other owner falls through to the original.
		if (skill != null && cooldownOwner instanceof BeastTitanEntity titanEntity && RamCombat.isRam(titanEntity)) cir.setReturnValue(RamCombat.cooldown(titanEntity, skill));
	}
}
