package calnonor.aot.dragon;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanEligibility;

/**
 * Ownership of the Red Dragon, kept as a command tag on the player; a grant also takes the
 * server-wide claim, so the dragon has one holder per world.
 */
public final class RedDragonProgress {
    public static final String TAG = "calnonor_titan_unlocked:" + RedDragonCatalog.ID;

    private RedDragonProgress() {}

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(TAG);
    }

    /**
     * False when the player is not eligible, the claim is held by another, or already owned. A
     * grant completes the player's first inheritance, as for the other carriers' titans.
     */
    public static boolean grant(class_3222 player) {
        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        if (!CalnoNorCustomTitanOwnership.claim(player.method_5682(), RedDragonCatalog.ID, player.method_5667())) return false;
        boolean added = player.method_5780(TAG);
        if (added) CalnoNorFirstTitanInheritance.markComplete(player);
        return added;
    }
}
