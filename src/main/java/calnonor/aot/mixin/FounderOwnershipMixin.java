/*
 * After CalnoNorCustomTitanOwnership.reconcilePlayer ends, calls that class's private
 * recordExisting for each founder id that FounderProgress.owns reports for the player. Each call
 * passes the player's method_5682 and method_5667.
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
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderProgress;

@Mixin(value = CalnoNorCustomTitanOwnership.class, remap = false)
public abstract class FounderOwnershipMixin {
    @Shadow private static void recordExisting(MinecraftServer s, String titan, UUID u) {
        throw new AssertionError();
    }

    @Inject(method = "reconcilePlayer", at = @At("TAIL"), require = 1)
    private static void founderOwner(class_3222 player, CallbackInfo ci) {
        // A null player records nothing.
        if (player == null) return;
        // Every id in FounderCatalog.IDS is checked on each reconcile. Ids the player does not own
        // are skipped without being cleared.
        for (String titan : FounderCatalog.IDS)
            if (FounderProgress.owns(player, titan))
                recordExisting(player.method_5682(), titan, player.method_5667());
    }
}
