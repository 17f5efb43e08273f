/*
 * Registers a boolean game rule, on by default, that keeps normal progression. When the rule is
 * off, free reports that players in a server-side level get unrestricted access. The current value
 * is sent to clients as a State payload when they join and whenever a server tick sees the value
 * or the server change. The earned* wrappers let callers read true ownership by suspending free
 * access on the current thread for the length of the call.
 */
package calnonor.aot.progression1980;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanMenuServer;

public final class ProgressionRule1980 implements ModInitializer {
    public static final String NAME = "calnonorProgression";
    public static final class_1928.class_4313<class_1928.class_4310> KEY =
            GameRuleRegistry.register(NAME, class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(true));
    /**
     * previous and last hold the server and rule value seen at the last broadcast. While last is
     * null nothing has been observed, so the next tick always broadcasts.
     */
    private static MinecraftServer previous;
    private static Boolean last;
    // Nesting depth of earned-ownership reads; while non-zero, free access is suspended.
    private static final ThreadLocal<Integer> earnedReads = ThreadLocal.withInitial(() -> 0);

    /**
     * With no server, or no level from method_30002, the rule counts as enabled, so free access
     * stays off in those cases.
     */
    public static boolean enabled(final MinecraftServer server) {
        return server == null || server.method_30002() == null || server.method_30002().method_8450().method_8355(KEY);
    }

    /**
     * Free access requires no earned read in progress on this thread, a non-null player in a
     * class_3218 level, and the rule turned off for that level's server.
     */
    public static boolean free(final class_1657 player) {
        return earnedReads.get() == 0 && player != null && player.method_37908() instanceof class_3218 level
                && !enabled(level.method_8503());
    }

    /**
     * The depth is incremented rather than set to 1, so nested earned reads keep free access
     * suspended until the outermost one returns. Trace: outer 0→1, inner 1→2, inner restores 1,
     * outer removes the entry instead of storing 0. This turns off the free-access injections on
     * hasTitan, so only real ownership is reported.
     */
    public static boolean earnedHasTitan(final class_3222 player, final String id) {
        final int depth = earnedReads.get();
        earnedReads.set(depth + 1);
        try {
            return CalnoNorTitanMenuServer.hasTitan(player, id);
        } finally {
            if (depth == 0) {
                earnedReads.remove();
            } else {
                earnedReads.set(depth);
            }
        }
    }

    /**
     * Uses the same depth bookkeeping as earnedHasTitan, here around the owned-titan list.
     */
    public static List<String> earnedTitans(final class_3222 player) {
        final int depth = earnedReads.get();
        earnedReads.set(depth + 1);
        try {
            return CalnoNorTitanMenuServer.getOwnedMenuTitans(player);
        } finally {
            if (depth == 0) {
                earnedReads.remove();
            } else {
                earnedReads.set(depth);
            }
        }
    }

    /**
     * Sends only if the client can receive the payload type, so a client without the receiver gets
     * nothing.
     */
    public static void send(final class_3222 player) {
        if (ServerPlayNetworking.canSend(player, State.TYPE)) {
            ServerPlayNetworking.send(player, new State(enabled(player.method_5682())));
        }
    }

    /**
     * Runs every server tick but returns early unless the server instance or the rule value
     * differs from the last broadcast.
     */
    private static void tick(final MinecraftServer server) {
        final boolean enabled = enabled(server);
        if (previous == server && last != null && last == enabled) {
            return;
        }
        // Login state is only resynced when the rule changes on an already tracked server.
        final boolean sameServer = previous == server && last != null;
        previous = server;
        last = enabled;
        for (final class_3222 player : server.method_3760().method_14571()) {
            send(player);
            if (sameServer) {
                CalnoNorTitanMenuServer.syncLoginState(player);
            }
        }
    }

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(State.TYPE, State.CODEC);
        ServerPlayConnectionEvents.JOIN.register((class_3244 handler, PacketSender sender, MinecraftServer server) ->
                send(handler.field_14140));
        ServerTickEvents.END_SERVER_TICK.register(ProgressionRule1980::tick);
        // Clearing on stop makes the next server broadcast on its first tick. The identity check
        // leaves the state alone when some other server stopped.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            if (previous == server) {
                previous = null;
                last = null;
            }
        });
    }

    public record State(boolean enabled) implements class_8710 {
        public static final class_8710.class_9154<State> TYPE = new class_8710.class_9154(class_2960.method_60655("re-legal-aot", "progression_rule1980"));
        /**
         * The flag is written as the integer 1 or 0, and any non-zero value reads back as true.
         */
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56437((buffer, value) ->
                        buffer.method_10804(value.enabled() ? 1 : 0), buffer -> new State(buffer.method_10816() != 0));

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
