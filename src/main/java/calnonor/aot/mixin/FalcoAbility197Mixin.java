/*
 * Takes over ability key handling for players riding a FalcoEntity197. For any such rider the
 * native handler is cancelled first, so a failed check afterwards means nothing happens at all.
 * The key number picks a "falco_jaw" loadout slot. After catalog and unlock checks, the slot
 * either toggles winged form or fires its skill's native ability on the Falco.
 */
package calnonor.aot.mixin;

import daot.StrwsRestraintTracker;
import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.settings.SkillStaminaPercent245;
import calnonor.aot.settings.VariantInheritedTuning239;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = ModNetworking.class, remap = false, priority = 600)
public abstract class FalcoAbility197Mixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private static void falcoEquipped(class_3222 player, int number, CallbackInfo ci) {
        // A null player or any other vehicle falls through to the original handler.
        if (player == null || !(player.method_5854() instanceof FalcoEntity197 falco)) return;
        ci.cancel();
        // Keys are 1-based, so 1 to 9 map to slots 0 to 8. The rider must also be the pilot, the
        // Falco operational, and the player at least level 3 with falco progression access.
        if (number < 1 || number > 9 || falco.pilot() != player || !falco.operational()
            || CalnoNorPlayerProgression.getLevel(player) < 3
            || !ProgressionAccess1980.falco(player, "falco_jaw")) return;
        // Any wire counted for the Falco's method_5667 value blocks every ability.
        if (StrwsRestraintTracker.getWireCount(falco.method_5667()) > 0) return;

        CalnoNorTitanLoadout.ensureInitialized(player, "falco_jaw");
        String slot = CalnoNorTitanLoadout.getSlot(player, "falco_jaw", number - 1);
        if (!FalcoCatalog197.allowed("falco_jaw", slot)
            || !CalnoNorSkillUnlocks.isUnlocked(player, "falco_jaw", slot)) return;
        // The winged form slot only toggles, so it never reaches the skill catalog.
        if ("falco_jaw.winged_form".equals(slot)) {
            falco.toggle(player);
            return;
        }

        CalnoNorSkillCatalog.find(slot).ifPresent(skill -> {
            class_3222 pilot = falco.pilot();
            int nativeAbility = skill.originalAbilityNumber();
            if (pilot != null) {
                // Stamina and tuning brackets wrap the native call. beforeNative can veto the
                // trigger, and the finally closes both brackets even when triggerAbility throws.
                SkillStaminaPercent245.beginNative(pilot, nativeAbility);
                try {
                    if (VariantInheritedTuning239.beforeNative(pilot, nativeAbility)) falco.triggerAbility(nativeAbility);
                } finally {
                    SkillStaminaPercent245.endNative(pilot);
                    VariantInheritedTuning239.finishNative247(pilot);
                }
            } else {
                // Without a pilot, the ability fires with no stamina or tuning bracket.
                falco.triggerAbility(nativeAbility);
            }
        });
    }
}
