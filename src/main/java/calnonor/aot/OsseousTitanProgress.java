package calnonor.aot;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Ownership of the Osseous titan ("osseous"), kept as a tag on the player.
 */
public final class OsseousTitanProgress {
    public static final String ID = "osseous";

    private OsseousTitanProgress() {}

    public static boolean owns(class_3222 player) {
        return CustomTitanProgress.owns(player, ID);
    }

    public static boolean grant(class_3222 player) {
        return CustomTitanProgress.grant(player, ID);
    }

    public static boolean revoke(class_3222 player) {
        return CustomTitanProgress.revoke(player, ID);
    }

    /**
     * Whether any player now online owns the Osseous titan.
     */
    public static boolean ownsAnyOnline(MinecraftServer server) {
        if (server == null) return false;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (owns(player)) return true;
        }
        return false;
    }
}
