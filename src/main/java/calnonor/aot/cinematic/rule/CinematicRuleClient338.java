/*
 * Holds the client's copy of the server's rule. The receiver stores each value the server sends,
 * and leaving a server resets it to false, so the rule reads as off until a server has sent a
 * value.
 */
package calnonor.aot.cinematic.rule;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class CinematicRuleClient338 implements ClientModInitializer {
    /**
     * volatile so a value written by the receiver is seen by readers on any thread.
     */
    private static volatile boolean serverEnabled;
    public static boolean enabled() { return serverEnabled; }
    public static void sync(boolean enabled) { serverEnabled = enabled; }
    public static void disconnect() { serverEnabled = false; }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(CinematicRulePayload338.TYPE, (payload, context) -> sync(payload.enabled()));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> disconnect());
    }
}
