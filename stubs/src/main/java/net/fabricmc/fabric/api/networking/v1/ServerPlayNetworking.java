// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to a client through the host's pipe.
package net.fabricmc.fabric.api.networking.v1;

import host.PayloadPipe;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * The first receiver registered for an id is kept; later registrations for that id return false.
 */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static PlayPayloadHandler<?> receiver(class_2960 id) { return RECEIVERS.get(id); }

    public static void send(class_3222 player, class_8710 payload) { PayloadPipe.toClient(player, payload); }

    /**
     * Ignores the player, unlike Fabric, which checks that player's own connection.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) { return PayloadPipe.clientAccepts(type.comp_2242()); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        default MinecraftServer server() { return player().field_13995; }

        default PacketSender responseSender() { return payload -> send(player(), payload); }
    }
}
