// Stand-in for the titan mod's BladeEjectAnimationHandler (client): tracks the players whose empty blades are being ejected, for 18 ticks.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1657;

public final class BladeEjectAnimationHandler {
    /** Tick at which each player's eject animation ends. */
    private static final Map<UUID, Long> EJECT_ENDS = new HashMap<>();

    private BladeEjectAnimationHandler() {}

    /** Starts the 18-tick eject animation when the player holds an emptied blade and none is running. */
    public static void checkAndTrackEjectingBlade(class_1657 player) {
        if (player == null || !(player.method_6047().method_7909() instanceof BladeItem)) return;
        if (BladeItem.getVisualBladeState(player.method_6047()) != BladeItem.BladeState.EMPTY) return;
        long now = player.method_37908().method_8510();
        if (isEjecting(player, now)) return;
        int duration = 18;
        EJECT_ENDS.put(player.method_5667(), now + duration);
    }

    private static boolean isEjecting(class_1657 player, long now) {
        Long end = player == null ? null : EJECT_ENDS.get(player.method_5667());
        return end != null && end > now;
    }
}
