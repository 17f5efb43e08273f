/*
 * Adds the ram's skills to the skill catalog and keeps them exclusive to the ram. The ram's skill
 * list is built only from RamSkill entries, and no other titan may use those skills.
 */
package calnonor.aot.ram.mixin;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ram.RamSkill;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.class, remap = false)
abstract class SkillsMixin {
	@Shadow
	private static void addCustom(String id, String titanVariant, int order, String label, String icon) {
		throw new AssertionError();
	}

	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void calnonor$registerRamSkills(CallbackInfo ci) {
		// The order value is ordinal + 1, so catalog ordering is 1-based and follows enum order.
		for (RamSkill skill : RamSkill.values()) addCustom(skill.id(), "beast_ram", skill.ordinal() + 1, skill.label, skill.icon());
	}

	@Inject(method = "skillsFor", at = @At("HEAD"), cancellable = true)
	private static void calnonor$listRamSkills(String variant, CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> cir) {
		if (!RamSkill.isRam(variant)) return;
		List<CalnoNorSkillCatalog.Skill> result = new ArrayList<>(9);
		// orElseThrow relies on the registration done at class init. A RamSkill missing from the
		// catalog makes this throw.
		for (RamSkill skill : RamSkill.values()) result.add(CalnoNorSkillCatalog.find(skill.id()).orElseThrow());
		cir.setReturnValue(List.copyOf(result));
	}

	@Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true)
	private static void calnonor$ramSkillsAreExclusive(String variant, String skillId, CallbackInfoReturnable<Boolean> cir) {
		boolean ram = RamSkill.isRam(variant); boolean customRam = RamSkill.fromId(skillId) != null;
		// The ram with a ram skill is allowed. The ram with another skill, or another titan with a
		// ram skill, is denied. When neither side is ram, the original method decides.
		if (ram || customRam) cir.setReturnValue(ram && customRam);
	}
}
