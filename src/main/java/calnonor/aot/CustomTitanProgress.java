package calnonor.aot;

import net.minecraft.class_3222;

/**
 * Shared rules of the add-on's own titans, one id each: ownership is a command tag on the player,
 * and a grant also claims the id server-wide, so each custom titan has one holder per world.
 */
final class CustomTitanProgress {
    private static final String PREFIX = "calnonor_titan_unlocked:";

    private CustomTitanProgress() {}

    static boolean owns(class_3222 player, String id) {
        return player != null && player.method_5752().contains(PREFIX + id);
    }

    /**
     * Needs an eligible player and the server-wide claim (already holding it is fine). Returns
     * false when the player already owned the titan.
     */
    static boolean grant(class_3222 player, String id) {
        if (player == null || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        if (!CalnoNorCustomTitanOwnership.claim(player.method_5682(), id, player.method_5667())) return false;
        boolean added = player.method_5780(PREFIX + id);
        if (added) CalnoNorFirstTitanInheritance.markComplete(player);
        return added;
    }

    /**
     * Takes the tag away; false when the player did not own the titan. Releasing the claim is the
     * caller's part.
     */
    static boolean revoke(class_3222 player, String id) {
        return player != null && player.method_5738(PREFIX + id);
    }
}
