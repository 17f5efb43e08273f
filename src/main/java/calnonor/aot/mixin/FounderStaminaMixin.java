/*
 * Wraps ModNetworking.tickShifterStamina so founder players are handled by it the way Attack Titan
 * players are. Before the original runs, each online player is checked. A player qualifies by
 * riding a FounderEntity or by ProgressionAccess1980.founder being true for any id in
 * FounderCatalog.IDS. Qualifying players that lack the tag get it, and the list of changed players
 * drives the cleanup.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.ArrayList;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.progression1980.ProgressionAccess1980;

@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class FounderStaminaMixin {
    // Founder players carry the Attack Titan tag only while the stamina tick runs.
    @WrapMethod(method = "tickShifterStamina")
    private static void founderStamina(MinecraftServer server, Operation<Void> original) {
        // Only players that received the tag here are recorded, so a player who already carried it
        // keeps it after the tick.
        ArrayList<class_3222> added = new ArrayList<>();
        String tag = TitanPowerType.ATTACK.getTagName();
        if (server != null && server.method_3760() != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if ((player.method_5854() instanceof FounderEntity
                        || FounderCatalog.IDS.stream().anyMatch(id -> ProgressionAccess1980.founder(player, id)))
                        && !player.method_5752().contains(tag)) {
                    player.method_5780(tag);
                    added.add(player);
                }
            }
        }
        // The finally block removes the tag even if the original tick throws. A null server skips
        // the scan but is still passed to the original.
        try { original.call(server); }
        finally {
            for (class_3222 player : added) player.method_5738(tag);
        }
    }
}
