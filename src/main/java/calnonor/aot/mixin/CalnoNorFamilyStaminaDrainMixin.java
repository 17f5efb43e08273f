/*
 * Rewrites the amount argument of ModNetworking.drainStamina before its body runs, scaling it by
 * the player's family skill multiplier. remap = false makes Mixin use the target and method names
 * exactly as written.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySkillSystem;

@Mixin(value = ModNetworking.class, remap = false, priority = 2550)
public abstract class CalnoNorFamilyStaminaDrainMixin {
    @ModifyVariable(method = "drainStamina", at = @At("HEAD"), argsOnly = true)
    private static float calnonor$absoluteOrderEfficiency(float amount, UUID playerId) {
        // Non-positive amounts and null ids are returned as they are, so the multiplier is looked
        // up only for real drains. For example, 10 with a multiplier of 0.8 becomes 8.
        if (amount <= 0.0F || playerId == null) return amount;
        return amount * CalnoNorFamilySkillSystem.staminaDrainMultiplier(playerId);
    }
}
