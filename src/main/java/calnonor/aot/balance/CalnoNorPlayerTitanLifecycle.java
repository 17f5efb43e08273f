package calnonor.aot.balance;

import daot.ShifterTitan;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * A player's titan is pending from the moment it exists until its shifter sits in it: the body is
 * still being formed, so stats and health are not touched yet.
 */
public final class CalnoNorPlayerTitanLifecycle {
    /**
     * Set once the shifter has ridden the body; the first-mount tag is handed out only then.
     */
    private static final String MOUNTED = "calnonor_player_titan_mounted";
    /**
     * Consumed by the runtime stats of added titans, which grant a full recovery once.
     */
    private static final String FIRST_MOUNT = "calnonor_player_titan_first_mount";

    private CalnoNorPlayerTitanLifecycle() {
    }

    /**
     * True for a body made for a shifter who is online and not riding it yet. NPC titans and
     * bodies whose shifter is offline are never pending.
     */
    public static boolean isPending(class_1309 titan) {
        if (!(titan instanceof ShifterTitan shifter) || titan.method_37908() == null || titan.method_37908().field_9236) {
            return false;
        }
        UUID owner = shifter.getShifterUUID();
        if (owner == null || titan.method_5752().contains(MOUNTED)) return false;
        MinecraftServer server = titan.method_5682();
        class_3222 player = server == null ? null : server.method_3760().method_14602(owner);
        return player != null && CalnoNorPlayerTitanOwner.rider(titan) != player;
    }

    /**
     * Marks the first tick on which the shifter rides the body.
     */
    public static void tick(class_1309 titan) {
        if (titan == null || titan.method_5752().contains(MOUNTED)) return;
        if (!(titan instanceof ShifterTitan shifter) || shifter.getShifterUUID() == null) return;
        MinecraftServer server = titan.method_5682();
        class_3222 player = server == null ? null : server.method_3760().method_14602(shifter.getShifterUUID());
        if (player != null && CalnoNorPlayerTitanOwner.rider(titan) == player) {
            titan.method_5780(MOUNTED);
            titan.method_5780(FIRST_MOUNT);
        }
    }
}
