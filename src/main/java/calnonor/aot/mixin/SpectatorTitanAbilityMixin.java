/*
 * Cancels handleTitanAbility at its head for a null or spectating player. Their titan-ability
 * requests are dropped before the original handler runs.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModNetworking.class, remap = false, priority = 500)
public abstract class SpectatorTitanAbilityMixin {
  @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$noSpectatorTitanAbility(class_3222 player, int ability, CallbackInfo info) {
    // null is tested first, so method_7325 is only called on a real player.
    if (player == null || player.method_7325()) info.cancel();
  }
}
