/*
 * Filters titan-ability requests at the head of handleTitanAbility. If RoyalInputs consumes the
 * ability, the original handler is cancelled silently. Otherwise, an active family suppression
 * cancels it and shows the player a translated notice.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.Suppression;
import calnonor.aot.royalcompat.RoyalInputs;

@Mixin(value = ModNetworking.class, remap = false, priority = 10000)
public abstract class RoyalNetworkMixin {
  @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$royalAbilityGate(class_3222 player, int ability, CallbackInfo info) {
    // consumes is checked first, so an input it takes never produces the suppression message.
    if (RoyalInputs.consumes(player, ability)) {
      info.cancel();
    } else if (Suppression.active(player)) {
      // The true flag shows the message on the action bar instead of in chat.
      player.method_7353(class_2561.method_43471("message.calnonor.family.suppressed"), true);
      info.cancel();
    }
  }
}
