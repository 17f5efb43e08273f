/*
 * Replaces the player's maximum stamina with NativeTitanBase211's base stamina for one of nine
 * known titan keys, scaled by the family multiplier; every other case defers to the wrapped
 * original.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.network.ModNetworking;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.rules.NativeTitanBase211;
import calnonor.aot.rules.TitanPointRule211;

/**
 * Supplies the native base stamina for known titans; account-specific
 * multipliers come from CalnoNorFamilySystem.
 */
@Mixin(value = ModNetworking.class, remap = false, priority = 6000)
public abstract class TitanBaseStamina211Mixin
{
    @WrapMethod(method = "getMaxStaminaForPlayer", require = 1)
    private static float base(class_3222 player, Operation<Float> invoke)
    {
        // A null player, or one with TitanPointRule211 enabled, goes straight to the original
        // method, so none of the lookups below run for them.
        if (player == null || TitanPointRule211.enabled(player)) return invoke.call(player);
        class_1297 vehicle = player.method_5854();
        // When the player is mounted, the vehicle's key is used; without a vehicle, the key comes
        // from CalnoNorTitanBalance's per-player lookup.
        String key = vehicle == null ? CalnoNorTitanBalance.titanKeyForPlayer(player) : NativeTitanBase211.key(vehicle);
        if (key == null || !Set.of("attack", "female", "armored", "beast", "colossal", "warhammer",
                "jaw", "cart", "danny_founding").contains(key)) return invoke.call(player);
        // For example, a base of 100 and a multiplier of 1.5 give 150.0F; the product is narrowed
        // to float.
        return (float) (NativeTitanBase211.stamina(key) * CalnoNorFamilySystem.titanStaminaMultiplier(player, key));
    }
}
