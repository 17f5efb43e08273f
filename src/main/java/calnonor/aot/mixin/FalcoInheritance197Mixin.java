/*
 * Lets the multiplayer inheritance transfer hand off Falco ids through FalcoProgress197 instead of
 * the generic manager. For other ids the original transfer runs untouched.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoProgress197;

@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false)
public abstract class FalcoInheritance197Mixin {
    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderTransfer(MinecraftServer server, class_3222 from, class_3222 to, String id,
                                        CallbackInfoReturnable<Boolean> info) {
        // The Falco transfer's boolean becomes the result, and the original body is skipped.
        if (FalcoCatalog197.valid(id)) info.setReturnValue(FalcoProgress197.transfer(server, from, to, id));
    }
}
