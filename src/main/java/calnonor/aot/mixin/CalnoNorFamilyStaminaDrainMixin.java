package calnonor.aot.mixin;

import daot.network.ModNetworking;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.family.CalnoNorFamilySkillSystem;

@Mixin(value = ModNetworking.class, remap = false, priority = 2550)
public abstract class CalnoNorFamilyStaminaDrainMixin {
    private static float calnonor$absoluteOrderEfficiency(float amount, UUID playerId) {
        // Non-positive amounts and a null player id are returned as given, so the multiplier never
        // applies to them.
        if (amount <= 0.0F || playerId == null) return amount;
        return amount * CalnoNorFamilySkillSystem.staminaDrainMultiplier(playerId);
    }
}
