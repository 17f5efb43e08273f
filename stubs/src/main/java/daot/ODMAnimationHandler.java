// Stand-in for the titan mod's ODMAnimationHandler: client-side one-shot human animations (attacks, thunder spears) per player.
package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ODMAnimationHandler {
    /** One player's animation state: the one-shot clip playing and until which tick. */
    static final class PlayerAnimState {
        class_2960 oneshotAnim;
        long oneshotEndTick;
        boolean oneshotForceRestart;
        boolean oneshotOnArms;
        boolean armsRestart;
        long armsFadeOutEndTick;

        PlayerAnimState() {}
    }

    private static final Map<UUID, PlayerAnimState> playerStates = new ConcurrentHashMap<>();
    /** Action codes sent by the server for other players' animations. */
    private static final class_2960[] ACTIONS = {
            id("attack"), id("attack_left"), id("attack_right"), id("spin"), id("dash"), id("reload"), id("eject"),
            id("thunder_spear_right"), id("thunder_spear_left")};

    private ODMAnimationHandler() {}

    private static class_2960 id(String name) { return class_2960.method_60655("dannys-aot", "odm." + name); }

    private static void play(UUID player, class_2960 clip, long now, int ticks, boolean arms) {
        if (player == null) return;
        PlayerAnimState state = playerStates.computeIfAbsent(player, ignored -> new PlayerAnimState());
        state.oneshotAnim = clip;
        state.oneshotEndTick = now + ticks;
        state.oneshotOnArms = arms;
        state.oneshotForceRestart = !arms;
        state.armsRestart = arms;
        state.armsFadeOutEndTick = 0L;
    }

    private static void playLocal(class_2960 clip, int ticks, boolean arms) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        play(client.field_1724.method_5667(), clip, client.field_1724.method_37908().method_8510(), ticks, arms);
    }

    public static void triggerAttack() { playLocal(ACTIONS[0], 10, true); }

    public static void triggerThunderSpear(boolean left) { playLocal(ACTIONS[left ? 8 : 7], 12, true); }

    /** Plays action code `action` on the player with that entity id, as the server asked. */
    public static void applyRemoteAction(int playerEntityId, int action) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || action < 0 || action >= ACTIONS.length) return;
        class_1297 entity = client.field_1687.method_8469(playerEntityId);
        if (entity == null) return;
        play(entity.method_5667(), ACTIONS[action], client.field_1687.method_8510(), 10, true);
    }
}
