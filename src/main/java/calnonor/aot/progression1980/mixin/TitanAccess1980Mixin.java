/*
 * Under free access, hasTitan answers true for any id in the admin titan list, provided the player
 * passes the eligibility check. In every other case the original method runs.
 * ProgressionRule1980.earnedHasTitan makes free return false, so this injection stands aside and
 * real ownership is reported.
 */
package calnonor.aot.progression1980.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression1980.ProgressionRule1980;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false, priority = 4000)
public abstract class TitanAccess1980Mixin {
    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void access(final class_3222 player, final String titan, final CallbackInfoReturnable<Boolean> returnable) {
        if (ProgressionRule1980.free(player) && CalnoNorTitanMenuServer.adminTitanIds().contains(titan)
                && CalnoNorTitanEligibility.canHoldTitan(player)) {
            returnable.setReturnValue(true);
        }
    }
}
