/*
 * Registers a boolean game rule that defaults to true and keeps each connected client told its
 * value. A joining player gets the value at once. After that, the end-of-tick handler compares the
 * rule with the value last broadcast. It resends to everyone only when the value or the server
 * instance changes. The payload type is registered first in onInitialize, before either handler
 * can send it.
 */
package calnonor.aot.cinematic.rule;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1928;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CinematicGameRule338 implements ModInitializer {
    public static final String NAME = "calnonorCinematicTransformations";
    public static final class_1928.class_4313<class_1928.class_4310> KEY = GameRuleRegistry.register(NAME, class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(true));

    /**
     * Static state shared across ticks. lastSent stays null until the first tick, so the first
     * tick always broadcasts.
     */
    private static MinecraftServer previousServer;
    private static Boolean lastSent;

    public static boolean enabled(MinecraftServer server) {
        // With no server, or no world to read from, the rule counts as on, which matches its
        // default.
        if (server == null) return true;
        class_3218 world = server.method_30002();
        return world == null || world.method_8450().method_8355(KEY);
    }

    private static void send(class_3222 player, boolean enabled) {
        // Players whose client cannot receive this payload are skipped rather than sent to.
        if (ServerPlayNetworking.canSend(player, CinematicRulePayload338.TYPE)) {
            ServerPlayNetworking.send(player, new CinematicRulePayload338(enabled));
        }
    }

    private static void tick(MinecraftServer server) {
        boolean enabled = enabled(server);
        if (server == previousServer && lastSent != null && lastSent == enabled) return;
        // Resend to all players whenever the server instance or the rule value changes.
        previousServer = server;
        lastSent = enabled;
        for (class_3222 player : server.method_3760().method_14571()) send(player, enabled);
    }

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(CinematicRulePayload338.TYPE, CinematicRulePayload338.CODEC);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.field_14140, enabled(server)));
        ServerTickEvents.END_SERVER_TICK.register(CinematicGameRule338::tick);
    }
}
