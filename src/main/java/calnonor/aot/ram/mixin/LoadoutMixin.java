/*
 * Marks the ram as a supported loadout titan and fills its skill slots on first use, putting each
 * RamSkill in the slot numbered by its ordinal.
 */
package calnonor.aot.ram.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ram.RamSkill;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
abstract class LoadoutMixin {
	@Inject(method = "supports", at = @At("HEAD"), cancellable = true)
	private static void calnonor$supportRam(String titan, CallbackInfoReturnable<Boolean> cir) {
		if (RamSkill.isRam(titan)) cir.setReturnValue(true);
	}

	@Inject(method = "ensureInitialized", at = @At("HEAD"), cancellable = true)
	private static void calnonor$initialRamSkills(class_3222 player, String titan, CallbackInfo ci) {
		// Non-ram titans and loadouts that are already initialized fall through to the original
		// ensureInitialized.
		if (!RamSkill.isRam(titan) || CalnoNorTitanLoadout.isInitialized(player, titan)) return;
		// Cancelled before the tag check, so the original never runs for the ram, even when the
		// tag is already present.
		ci.cancel();
		// The tag marks the loadout as filled once; adding it fails if it is already present
		if (!player.method_5780("calnonor_loadout_init:beast_ram")) return;
		// The slot index equals enum order, so reordering RamSkill moves skills between slots.
		for (RamSkill skill : RamSkill.values()) CalnoNorTitanLoadout.setSlot(player, titan, skill.ordinal(), skill.id());
	}
}
