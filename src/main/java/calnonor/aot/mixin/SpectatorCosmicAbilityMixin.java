/*
 * Cancels both overloads of CosmicAbilitySystem.activate at their head when the player is null or
 * in spectator mode. The overloads are picked by full descriptor: one has a trailing int tick and
 * one does not. Each therefore needs its own hook, and with require = 1, a descriptor that no
 * longer matches stops the mixin from applying.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAbilitySystem;

@Mixin(value = CosmicAbilitySystem.class, remap = false, priority = 500)
public abstract class SpectatorCosmicAbilityMixin {
  @Inject(method = "activate(Lnet/minecraft/class_3222;Ldaot/ShifterTitan;Ljava/lang/String;I)V", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$noSpectatorCosmicAbility(class_3222 player, ShifterTitan titan, String type, int tick, CallbackInfo info) {
    if (player == null || player.method_7325()) info.cancel();
  }

  @Inject(method = "activate(Lnet/minecraft/class_3222;Ldaot/ShifterTitan;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$noSpectatorCosmicAbilityDefault(class_3222 player, ShifterTitan titan, String type, CallbackInfo info) {
    // Same null and spectator check as the tick overload, for the three-argument form.
    if (player == null || player.method_7325()) info.cancel();
  }
}
