/*
 * Runs at the end of CalnoNorTitanEligibility.reconcile. For a player that canHoldTitan rejects,
 * it detaches the player from a ridden founder and revokes every founder id.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderProgress;

@Mixin(value = CalnoNorTitanEligibility.class, remap = false)
public abstract class FounderEligibilityMixin {
    @Inject(method = "reconcile", at = @At("TAIL"), require = 1)
    private static void founderForbidden(class_3222 player, CallbackInfo ci) {
        // Players who may hold a titan are untouched.
        if (player == null || CalnoNorTitanEligibility.canHoldTitan(player)) return;
        // For a ridden founder, calls method_5848 on the player, clears the founder's shifter
        // UUID, then calls method_31472 on the founder.
        if (player.method_5854() instanceof FounderEntity f) {
            player.method_5848();
            f.setShifterUUID(null);
            f.method_31472();
        }
        // Revocation runs for every id in FounderCatalog.IDS, whether or not the player was riding
        // a founder.
        for (String titan : FounderCatalog.IDS)
            FounderProgress.revoke(player, titan);
    }
}
