/*
 * Intercepts the start of BalanceClient212.receive, the static handler given a client and a
 * BalancePayloads212.Snapshot, so CalnoNorConfigTabs219 sees each snapshot before the original
 * code does.
 */
package calnonor.daotcompat.mixin.client;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.settings.BalancePayloads212;
import calnonor.daotcompat.CalnoNorConfigTabs219;

/**
 * With remap = false the target and method names stay as written, so the descriptor string must
 * match the target's compiled signature exactly or the injection will not apply.
 */
@Mixin(targets = "calnonor.aot.client.settings.BalanceClient212", remap = false)
public abstract class BalanceClient219Mixin {

    @Inject(
            method = "receive(Lnet/minecraft/class_310;Lcalnonor/aot/settings/BalancePayloads212$Snapshot;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void calnonor$receive(class_310 client, BalancePayloads212.Snapshot snapshot, CallbackInfo ci) {
        // When CalnoNorConfigTabs219 takes the snapshot, cancelling skips the whole original
        // receive body; otherwise it runs unchanged.
        if (CalnoNorConfigTabs219.receive(snapshot)) {
            ci.cancel();
        }
    }
}
