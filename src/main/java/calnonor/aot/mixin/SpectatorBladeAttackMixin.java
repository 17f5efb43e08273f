/*
 * Keeps spectators out of blade attacks at two points. startAttack is cancelled at its head for a
 * null or spectating player. Inside tick, the UUID lookup of a player returns null for spectators,
 * so tick treats them as if they were not online.
 */
package calnonor.aot.mixin;

import daot.BladeAttackTracker;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BladeAttackTracker.class, remap = false, priority = 500)
public abstract class SpectatorBladeAttackMixin {
  @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$noSpectatorBlade(class_3222 player, int mode, int duration, float cost, CallbackInfo info) {
    // null is tested first, so method_7325 is never called on a missing player.
    if (player == null || player.method_7325()) info.cancel();
  }

  // Looks up the player by uuid, treating spectators as absent.
  @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3324;method_14602(Ljava/util/UUID;)Lnet/minecraft/class_3222;"), require = 0)
  private static class_3222 calnonor$discardSpectatorSwing(class_3324 players, UUID uuid) {
    var player = players.method_14602(uuid);
    // A null lookup result passes through unchanged, and only a found spectator is turned into
    // null. require = 0 lets the mixin apply even if tick contains no such call.
    return player != null && player.method_7325() ? null : player;
  }
}
