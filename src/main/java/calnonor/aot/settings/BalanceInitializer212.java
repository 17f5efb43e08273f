/*
 * Wires the balance menu into the networking and lifecycle events. Starting a server loads the
 * settings file, and a failure there stops the start with an IllegalStateException. Requests and
 * commits are passed to BalanceServer212, and a commit that returns status 1 pushes the new values
 * to every player. Joining players get the current values with status 9, disconnects drop that
 * player's session, and stopping the server clears all sessions and stops the settings.
 */
package calnonor.aot.settings;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BalanceInitializer212 implements ModInitializer {
    @Override
    public void onInitialize() {
        // Payload types are registered before any receiver that uses them.
        PayloadTypeRegistry.playC2S().register(BalancePayloads212.Request.TYPE, BalancePayloads212.Request.CODEC);
        PayloadTypeRegistry.playC2S().register(BalancePayloads212.Commit.TYPE, BalancePayloads212.Commit.CODEC);
        PayloadTypeRegistry.playS2C().register(BalancePayloads212.Snapshot.TYPE, BalancePayloads212.Snapshot.CODEC);

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            try {
                // The file is read from calnonor-aot/menu_balance.json under the loader's config
                // directory.
                BalanceSettings212.load(FabricLoader.getInstance().getConfigDir().resolve("calnonor-aot/menu_balance.json"));
            } catch (Exception exception) {
                throw new IllegalStateException("Cannot load CalnoNor balance menu config", exception);
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(BalancePayloads212.Request.TYPE, (payload, context) -> ServerPlayNetworking.send(
                context.player(),
                BalanceServer212.open(context.player(), payload.request())
        ));
        ServerPlayNetworking.registerGlobalReceiver(BalancePayloads212.Commit.TYPE, (payload, context) -> {
            BalancePayloads212.Snapshot result = BalanceServer212.commit(context.player(), payload);
            // On success every player, the committer included, gets a status 9 broadcast before
            // the committer gets the status 1 result.
            if (result.status() == 1) {
                sync(context.server());
            }
            ServerPlayNetworking.send(context.player(), result);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // Only players whose client can receive the snapshot type are sent one, so other
            // clients can still join.
            if (ServerPlayNetworking.canSend(player, BalancePayloads212.Snapshot.TYPE)) {
                // Request id 0 with status 9 marks an update the client did not ask for.
                ServerPlayNetworking.send(player, new BalancePayloads212.Snapshot(
                        0L,
                        9,
                        BalanceSettings212.values()
                ));
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> BalanceServer212.disconnect(handler.field_14140));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            BalanceServer212.clear();
            BalanceSettings212.stop();
        });
    }

    /**
     * Same message as on join, sent to every listed player that can receive it.
     */
    public static void sync(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (ServerPlayNetworking.canSend(player, BalancePayloads212.Snapshot.TYPE)) {
                ServerPlayNetworking.send(player, new BalancePayloads212.Snapshot(
                        0L,
                        9,
                        BalanceSettings212.values()
                ));
            }
        }
    }
}
