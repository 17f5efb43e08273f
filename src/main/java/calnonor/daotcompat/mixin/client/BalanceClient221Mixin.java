/*
 * Does the same head-of-receive interception as BalanceClient219Mixin, on the same
 * BalanceClient212 target. CalnoNorConfigTabs219.receive sees each snapshot first, and a true
 * result cancels the original handler so it never processes that snapshot.
 */
package calnonor.daotcompat.mixin.client;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.settings.BalancePayloads212;
import calnonor.daotcompat.CalnoNorConfigTabs219;

@Mixin(targets = "calnonor.aot.client.settings.BalanceClient212", remap = false)
public abstract class BalanceClient221Mixin {

    @Inject(
            method = "receive(Lnet/minecraft/class_310;Lcalnonor/aot/settings/BalancePayloads212$Snapshot;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void calnonor$receive(class_310 client, BalancePayloads212.Snapshot snapshot, CallbackInfo ci) {
        // A false result leaves the original receive body to run as usual.
        if (CalnoNorConfigTabs219.receive(snapshot)) {
            ci.cancel();
        }
    }
}
