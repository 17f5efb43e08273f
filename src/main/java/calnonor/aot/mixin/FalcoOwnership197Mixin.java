/*
 * After the generic per-player ownership reconcile, records each Falco id the player owns through
 * the target's private recordExisting, reached by a shadow declaration.
 */
package calnonor.aot.mixin;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoProgress197;

@Mixin(value = CalnoNorCustomTitanOwnership.class, remap = false)
public abstract class FalcoOwnership197Mixin {
    @Shadow private static void recordExisting(MinecraftServer server, String id, UUID owner) { throw new AssertionError(); }
    @Inject(method = "reconcilePlayer", at = @At("TAIL"), require = 1)
    private static void founderOwner(class_3222 player, CallbackInfo info) {
        // Passes the player's method_5682 value as the server and its method_5667 value as owner.
        // Ids the player does not own are skipped, and a null player records nothing.
        if (player != null) for (String id : FalcoCatalog197.IDS) if (FalcoProgress197.owns(player, id)) recordExisting(player.method_5682(), id, player.method_5667());
    }
}
