package calnonor.aot;

import net.minecraft.class_3222;

/**
 * Ownership of the Vulcan titan ("vulcan"), kept as a tag on the player.
 */
public final class VulcanUnlockProgress {
    public static final String ID = "vulcan";

    private VulcanUnlockProgress() {}

    public static boolean owns(class_3222 player) {
        return CustomTitanProgress.owns(player, ID);
    }

    public static boolean grant(class_3222 player) {
        return CustomTitanProgress.grant(player, ID);
    }

    public static boolean revoke(class_3222 player) {
        return CustomTitanProgress.revoke(player, ID);
    }
}
