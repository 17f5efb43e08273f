/*
 * Intercepts two titan input handlers in ModNetworking. When a player's vehicle is a
 * ColossalTitanEntity and CalnoNorBeastColossalPowers.throwHeld reports a throw, the attack
 * handler is cancelled before its own logic runs. The roar handler's vehicle lookup is replaced
 * with CalnoNorBeastColossalPowers.royalVehicle, so the roar acts on whatever body that method
 * returns.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;
import daot.network.ModNetworking;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;

@Mixin(value = ModNetworking.class, priority = 3100)
public abstract class CalnoNorBeastColossalInputMixin {
    @Inject(method = "handleTitanAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$throwColossalStones(class_3222 player, CallbackInfo ci) {
        if (player != null
                && player.method_5854() instanceof ColossalTitanEntity body
                && CalnoNorBeastColossalPowers.throwHeld(player, body)) {
            // Cancelling at the head means the base attack handler does not also run for this same
            // input.
            ci.cancel();
        }
    }

    @Redirect(method = "handleTitanRoar",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5854()Lnet/minecraft/class_1297;"),
            require = 1)
    private static class_1297 calnonor$royalBeastBody(class_3222 player) {
        return CalnoNorBeastColossalPowers.royalVehicle(player);
    }
}
