/*
 * Takes over the titan ability handler for players riding a YmirEntity, mapping hotbar slots 1 to
 * 9 onto the Ymir loadout and activating the chosen skill only if it is a catalog skill the player
 * has unlocked.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.royalcompat.RoyalInputs;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = ModNetworking.class, remap = false, priority = 2100)
public abstract class YmirAbilityMixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirAbility(class_3222 player, int slot, CallbackInfo ci) {
        if (player == null) return;
        if (!(player.method_5854() instanceof YmirEntity ymir)) return;
        // Cancelled before any other check, so the original handler never runs for a Ymir rider,
        // even when the press is consumed or ignored.
        ci.cancel();
        if (RoyalInputs.consumes(player, slot)) return;
        // Slots 1 to 9 map to loadout indices 0 to 8, so slot 3 reads index 2; other slots do
        // nothing.
        if (ymir.pilot(player) && slot >= 1 && slot <= 9) {
            CalnoNorTitanLoadout.ensureInitialized(player, "ymir_fritz");
            String id = CalnoNorTitanLoadout.getSlot(player, "ymir_fritz", slot - 1);
            if (YmirCatalog.skill(id) && CalnoNorSkillUnlocks.isUnlocked(player, "ymir_fritz", id)) {
                ymir.activateSkill(player, id);
            }
        }
    }
}
