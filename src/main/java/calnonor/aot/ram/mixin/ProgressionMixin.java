/*
 * Registers the ram with titan progression and answers the lookups progression makes for it: the
 * mastery kill requirement per ram skill, which titan key a kill credits, and the display name of
 * an unlocked skill. A kill counts as "beast_ram" when the source entity is a ram beast, or when
 * the player rides and controls one.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamSkill;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
abstract class ProgressionMixin {
	@Shadow @Final @Mutable public static List<String> SUPPORTED_TITANS;

	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void calnonor$registerRamMastery(CallbackInfo ci) {
		// Runs after static init, so SUPPORTED_TITANS already holds its original entries. The ram
		// is appended at the end, and the field is replaced with an unmodifiable copy.
		List<String> supported = new ArrayList<>(SUPPORTED_TITANS);
		supported.add("beast_ram");
		SUPPORTED_TITANS = List.copyOf(supported);
	}

	@Inject(method = "skillKillRequirement", at = @At("HEAD"), cancellable = true)
	private static void calnonor$ramSkillRequirements(String titanVariant, String customSkillId, CallbackInfoReturnable<Integer> cir) {
		if (RamSkill.isRam(titanVariant)) {
			RamSkill skill = RamSkill.fromId(customSkillId);
			// Known ram skill ids return their mastery count. An unknown id for the ram falls
			// through to the original.
			if (skill != null) cir.setReturnValue(skill.mastery);
		}
	}

	@Inject(method = "titanKeyFromEntity", at = @At("HEAD"), cancellable = true)
	private static void calnonor$creditRamFromTitan(class_1297 source, CallbackInfoReturnable<String> cir) {
		if (source instanceof BeastTitanEntity beast && RamCombat.isRam(beast)) cir.setReturnValue("beast_ram");
	}

	@Inject(method = "transformedTitanForPlayer", at = @At("HEAD"), cancellable = true)
	private static void calnonor$creditRamFromRider(class_3222 player, CallbackInfoReturnable<String> cir) {
		// The player's vehicle must be a ram beast whose controlling passenger is this same
		// player, so a passenger who is not steering gets no ram credit.
		if (player != null && player.method_5854() instanceof BeastTitanEntity beast && beast.method_5642() == player && (RamCombat.isRam(beast))) cir.setReturnValue("beast_ram");
	}

	@Inject(method = "skillComponent", at = @At("HEAD"), cancellable = true)
	private static void calnonor$ramUnlockName(String skillId, CallbackInfoReturnable<class_2561> cir) {
		RamSkill skill = RamSkill.fromId(skillId);
		// Matches on skill id alone, with no titan check, and builds the component from the
		// skill's label text.
		if (skill != null) cir.setReturnValue(class_2561.method_43470(skill.label));
	}
}
