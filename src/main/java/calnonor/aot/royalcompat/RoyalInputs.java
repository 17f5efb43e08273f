package calnonor.aot.royalcompat;

import com.zekescream.FounderCommands;
import com.zekescream.FounderOrders;
import com.zekescream.FounderShiftScope;
import com.zekescream.client.FounderBar;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/** Guards calls into ZekeScream behind a check that the mod is loaded. */
public final class RoyalInputs {
    private static final String MOD_ID = "zeke_scream";
    /**
     * This is resolved once, when the class initialises.
     */
    private static final boolean PRESENT =
        FabricLoader.getInstance().getModContainer(MOD_ID).isPresent();
    private static final boolean HAS_SHIFT_SCOPE = PRESENT
        && FabricLoader.getInstance().getModContainer(MOD_ID)
        .flatMap(mod -> mod.findPath("com/zekescream/FounderShiftScope.class"))
        .isPresent();

    private RoyalInputs() {}

    public static boolean consumes(class_3222 player, int slot) {
        // Only slots 1 to 8 are consumed, and only while the bar is open for a player who can
        // command.
        return PRESENT && player != null && slot >= 1 && slot <= 8
            && FounderCommands.isBarOpen(player)
            && FounderOrders.canCommand(player);
    }

    public static boolean replacesHud() {
        return PRESENT && Client.replacesHud();
    }

    /** Leaves ZekeScream's shift scope if it is still active for the player. */
    public static void finishNativeShiftCheck(class_3222 player) {
        if (HAS_SHIFT_SCOPE) ShiftScope.finish(player);
    }

    /**
     * Nested so that FounderShiftScope is only resolved when the mod ships that class.
     */
    private static final class ShiftScope {
        static void finish(class_3222 player) {
            if (FounderShiftScope.active(player)) FounderShiftScope.exit();
        }
    }

    /** Nested so the client API is only loaded once the mod is known to be present. */
    private static final class Client {
        static boolean replacesHud() {
            return FounderBar.replacesTitanBar();
        }
    }
}
