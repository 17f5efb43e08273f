/*
 * Registers the three rule-menu packet types and wires the server side. A Request is answered with
 * the Snapshot from RuleMenuServer210.open. A Commit is answered with the Snapshot from commit.
 * Per-player state is dropped on disconnect, and everything is cleared when the server stops.
 */
package calnonor.aot.rules;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class RuleMenuInitializer210 implements ModInitializer {
    @Override
    public void onInitialize() {
        // Both client-to-server types and the server-to-client type are registered in the play
        // phase before any receiver that uses them is added.
        PayloadTypeRegistry.playC2S().register(RuleMenuPayloads210.Request.TYPE, RuleMenuPayloads210.Request.CODEC);
        PayloadTypeRegistry.playC2S().register(RuleMenuPayloads210.Commit.TYPE, RuleMenuPayloads210.Commit.CODEC);
        PayloadTypeRegistry.playS2C().register(RuleMenuPayloads210.Snapshot.TYPE, RuleMenuPayloads210.Snapshot.CODEC);
        // Each request echoes its id into open, so the reply can be matched by the client.
        ServerPlayNetworking.registerGlobalReceiver(RuleMenuPayloads210.Request.TYPE,
            (message, context) -> ServerPlayNetworking.send(context.player(),
                RuleMenuServer210.open(context.player(), message.request())));
        ServerPlayNetworking.registerGlobalReceiver(RuleMenuPayloads210.Commit.TYPE,
            (message, context) -> ServerPlayNetworking.send(context.player(),
                RuleMenuServer210.commit(context.player(), message)));
        // Drops menu state held for the departing player.
        ServerPlayConnectionEvents.DISCONNECT.register(
            (handler, server) -> RuleMenuServer210.disconnect(handler.field_14140));
        // Clears all menu state so nothing carries over into the next server start.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> RuleMenuServer210.clear());
    }
}
