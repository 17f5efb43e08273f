/*
 * Tracks founder ownership in two places: a command tag on the player made of TAG plus the id, and
 * a server-wide claim kept by CalnoNorCustomTitanOwnership. grant, revoke and transfer change both
 * together, and copy moves only the tags to a recreated player.
 */
package calnonor.aot.founders;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;

public final class FounderProgress {
    public static final String TAG = "calnonor_founder_owner:";
    private FounderProgress() {}

    public static boolean owns(class_1657 player, String id) {
        return player != null && FounderCatalog.valid(id) && player.method_5752().contains(TAG + id);
    }

    public static boolean grant(class_3222 player, String id) {
        if (player == null || !FounderCatalog.valid(id) || owns(player, id)
            || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        // The claim comes before the tag, so a failed claim leaves the player with no tag.
        if (!CalnoNorCustomTitanOwnership.claim(player.method_5682(), id, player.method_5667())) return false;
        player.method_5780(TAG + id);
        return true;
    }

    public static boolean revoke(class_3222 player, String id) {
        // A player cannot lose the founder they are currently riding.
        if (!owns(player, id) || player.method_5854() instanceof FounderEntity current
            && current.profile().id().equals(id)) return false;
        CalnoNorCustomTitanOwnership.release(player.method_5682(), id, player.method_5667());
        player.method_5738(TAG + id);
        if (id.equals(CalnoNorTitanSelection.getSelected(player))) CalnoNorTitanSelection.setSelected(player, "");
        return true;
    }

    public static void copy(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null || oldPlayer == newPlayer) return;
        for (String id : FounderCatalog.IDS) {
            // Each tag is removed before it is copied, so the new player ends up with exactly the
            // old player's founder tags.
            newPlayer.method_5738(TAG + id);
            if (owns(oldPlayer, id)) newPlayer.method_5780(TAG + id);
        }
    }

    public static boolean transfer(
        MinecraftServer server, class_3222 from, class_3222 to, String id) {
        if (server == null || from == to || !CalnoNorGameRules.titanInheritance(server)
            || !owns(from, id) || owns(to, id) || !CalnoNorTitanEligibility.canHoldTitan(to)) return false;
        // The old claim is released first, so the new owner can claim it.
        CalnoNorCustomTitanOwnership.release(server, id, from.method_5667());
        if (!CalnoNorCustomTitanOwnership.claim(server, id, to.method_5667())) {
            // Give the titan back to the previous owner
            CalnoNorCustomTitanOwnership.claim(server, id, from.method_5667());
            return false;
        }
        from.method_5738(TAG + id);
        to.method_5780(TAG + id);
        if (id.equals(CalnoNorTitanSelection.getSelected(from))) {
            CalnoNorTitanSelection.setSelected(from, "");
        }
        // The recipient selects the inherited founder only if nothing is selected yet.
        if (CalnoNorTitanSelection.getSelected(to).isBlank()) CalnoNorTitanSelection.setSelected(to, id);
        CalnoNorTitanMenuServer.syncLoginState(from);
        CalnoNorTitanMenuServer.syncLoginState(to);
        return true;
    }
}
