package calnonor.aot;

import net.minecraft.class_3222;

/**
 * Ownership of the Female Platinum titan ("female_platinum"), kept as a tag on the player.
 */
public final class FemalePlatinumProgress {
    public static final String ID = "female_platinum";

    private FemalePlatinumProgress() {}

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
