package calnonor.aot;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * A player's first titan must come through the ritual: eating a carrier while turned into a pure
 * titan. Once any titan has been inherited the player is marked, and later titans can be taken
 * directly.
 */
public final class CalnoNorFirstTitanInheritance {
    private static final String TAG = "calnonor_first_titan_inherited";

    private CalnoNorFirstTitanInheritance() {}

    public static boolean requiresRitual(class_3222 player) {
        return player != null && !player.method_5752().contains(TAG);
    }

    public static void explainRitual(class_3222 player) {
        if (player != null) player.method_7353(class_2561.method_43471("message.calnonor.first_titan.ritual"), false);
    }

    public static void markComplete(class_3222 player) {
        if (player != null) player.method_5780(TAG);
    }

    /**
     * Marks players who already hold an earned titan, e.g. from before the ritual existed, so they
     * are not asked for it again.
     */
    public static void reconcilePlayer(class_3222 player) {
        if (player != null && requiresRitual(player) && !ProgressionRule1980.earnedTitans(player).isEmpty()) {
            markComplete(player);
        }
    }
}
