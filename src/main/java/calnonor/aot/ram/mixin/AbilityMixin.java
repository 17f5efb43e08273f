/*
 * Intercepts the titan ability handler for players riding a ram beast and replaces its handling
 * with ram skill dispatch. Players on any other vehicle reach the original handler untouched.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;
import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamMount;
import calnonor.aot.ram.RamSkill;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(value = ModNetworking.class, remap = false, priority = 3200)
abstract class AbilityMixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true)
    private static void calnonor$ramAbility(class_3222 player, int slot, CallbackInfo source) {
        if (!(player.method_5854() instanceof BeastTitanEntity beast)
                || !RamCombat.isRam(beast)) {
            return;
        }
        // The cancel comes before validation, so a rejected request from a ram rider never reaches
        // the default handler either.
        source.cancel();
        if (slot < 1 || slot > 9
                || !CalnoNorTitanEligibility.requireEligible(player)
                || !CalnoNorHeroProgress.owns(player, RamSkill.ID)) {
            return;
        }
        // Incoming slots run 1..9 while loadout slots are zero-based; the stored id may not parse,
        // in which case fromId passes null to use.
        String skill = CalnoNorTitanLoadout.getSlot(player, RamSkill.ID, slot - 1);
        ((RamMount) beast).calnonor$ramCombat().use(player, RamSkill.fromId(skill));
    }
}
