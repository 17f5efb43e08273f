/*
 * Takes over ModNetworking.handleTitanAbility at its start. RoyalInputs is asked first for every
 * key. After that, when the player's method_5854 is a FounderEntity, the original handler never
 * runs, and the skill in the pressed slot is activated only if the catalog allows it for that
 * founder and the player has it unlocked.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.royalcompat.RoyalInputs;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;

/** Routes ability keys of a founder's pilot to the skills equipped in the founder loadout. */
@Mixin(value = ModNetworking.class, remap = false, priority = 600)
public abstract class FounderAbilityMixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderEquippedActives(class_3222 player, int slot, CallbackInfo ci) {
        // This check comes before the null check, so RoyalInputs.consumes may receive a null
        // player.
        if (RoyalInputs.consumes(player, slot)) {
            ci.cancel();
            return;
        }
        if (player == null || !(player.method_5854() instanceof FounderEntity f)) return;
        // Cancelling before the slot and pilot checks means a bad slot, or a rider who is not the
        // pilot, does nothing instead of reaching the original handler.
        ci.cancel();
        if (slot < 1 || slot > 9 || f.pilot() != player) return;
        String titan = f.profile().id();
        // Fills founder defaults before the slot is read (see
        // FounderLoadoutMixin.ensureInitialized).
        CalnoNorTitanLoadout.ensureInitialized(player, titan);
        // Keys run 1 to 9 and loadout slots run 0 to 8, so key 1 reads slot 0 and key 9 reads slot
        // 8.
        String skill = CalnoNorTitanLoadout.getSlot(player, titan, slot - 1);
        if (FounderSkillCatalog.allowed(titan, skill)
                && CalnoNorSkillUnlocks.isUnlocked(player, titan, skill)) {
            f.activateSkill(player, skill);
        }
    }
}
