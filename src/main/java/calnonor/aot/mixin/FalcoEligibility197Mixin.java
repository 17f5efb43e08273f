/*
 * After the generic eligibility reconcile finishes, strips Falco power from players who may no
 * longer hold a titan.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoProgress197;

@Mixin(value = CalnoNorTitanEligibility.class, remap = false)
public abstract class FalcoEligibility197Mixin {
    @Inject(method = "reconcile", at = @At("TAIL"), require = 1)
    private static void founderForbidden(class_3222 player, CallbackInfo info) {
        if (player != null && !CalnoNorTitanEligibility.canHoldTitan(player)) {
            // If the player's method_5854 entity is a Falco, the code calls method_5848 on the
            // player, clears the shifter UUID and calls method_31472 on the Falco before any
            // progress is revoked.
            if (player.method_5854() instanceof FalcoEntity197 falco) {
                player.method_5848();
                falco.setShifterUUID(null);
                falco.method_31472();
            }
            // Revokes every Falco id, whether or not the player held it.
            for (String id : FalcoCatalog197.IDS) FalcoProgress197.revoke(player, id);
        }
    }
}
