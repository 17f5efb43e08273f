// Stand-in for the titan mod's BladeAttackTracker: the blade attacks players have started (server), and the charge of the last nape cut.
package daot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BladeAttackTracker {
    /** One started attack: its mode, the ticks it still lasts, and the stamina/gas cost it was started with. */
    private static final class Attack {
        final int mode;
        final float cost;
        private int ticksLeft;

        Attack(int mode, int duration, float cost) { this.mode = mode; this.ticksLeft = duration; this.cost = cost; }
    }

    private static final Map<UUID, Attack> ACTIVE = new HashMap<>();
    /** Charge (0..1) of the blade swing that will cut a nape next; consumed by the cut. */
    private static float pendingNapeCharge;

    static {
        // The titan mod hooks this tick while loading; here it is hooked when the class is first used.
        ServerTickEvents.END_SERVER_TICK.register(BladeAttackTracker::tick);
    }

    private BladeAttackTracker() {}

    public static void startAttack(class_3222 player, int mode, int duration, float cost) {
        if (player == null || duration <= 0) return;
        ACTIVE.put(player.method_5667(), new Attack(mode, duration, cost));
        pendingNapeCharge = 1.0F;
    }

    /** Returns the pending nape charge and clears it, so one swing cuts once. */
    public static float consumeNapeChargeFraction() {
        float charge = pendingNapeCharge;
        pendingNapeCharge = 0.0F;
        return charge;
    }

    /** Deals a blade hit of the given damage from the player to the target; true when it landed. */
    public static boolean hitEntity(class_3222 player, class_1309 target, float damage) {
        if (player == null || target == null) return false;
        return target.method_5643(player.method_48923().method_48802(player), damage);
    }

    /** Counts the attacks down; those that ended or whose player left are dropped. */
    public static void tick(MinecraftServer server) {
        for (Iterator<Map.Entry<UUID, Attack>> it = ACTIVE.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Attack> entry = it.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null || --entry.getValue().ticksLeft <= 0) it.remove();
        }
    }
}
