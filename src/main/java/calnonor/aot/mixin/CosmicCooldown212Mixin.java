/*
 * Replaces the tick count given to CosmicAbilitySystem.cooldown with the CooldownPolicy212 result
 * for the "titan" category. Player and skill pass through unchanged, so the original stores the
 * adjusted duration.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.skill.CosmicAbilitySystem", remap = false, priority = 6000)
public abstract class CosmicCooldown212Mixin {
    @WrapMethod(method = "cooldown")
    private static void cooldown212(class_3222 player, String skill, int baseTicks, Operation<Void> original) {
        original.call(player, skill, CooldownPolicy212.ticks("titan", skill, baseTicks));
    }
}
