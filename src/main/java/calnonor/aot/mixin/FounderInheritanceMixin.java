/*
 * At the head of MultiplayerTitanInheritanceManager.transfer, ids accepted by FounderCatalog.valid
 * are handled only by FounderProgress.transfer, using the same server, from, to and titan. The
 * original transfer never runs for those ids, and every other id goes through it unchanged.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderProgress;

/** Hands founder inheritance to the founder progress transfer. */
@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false)
public abstract class FounderInheritanceMixin {
    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderTransfer(MinecraftServer server, class_3222 from, class_3222 to,
                                        String titan, CallbackInfoReturnable<Boolean> cir) {
        // FounderProgress.transfer's boolean is returned as is, so it is exactly what the caller
        // of transfer sees.
        if (FounderCatalog.valid(titan))
            cir.setReturnValue(FounderProgress.transfer(server, from, to, titan));
    }
}
