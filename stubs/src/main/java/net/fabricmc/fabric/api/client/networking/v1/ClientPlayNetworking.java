// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and sending to the server through the host's pipe.
package net.fabricmc.fabric.api.client.networking.v1;

import host.PayloadPipe;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * Only global receivers exist here, whereas Fabric's class also has per-connection
 * registerReceiver and the unregister methods.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static PlayPayloadHandler<?> receiver(class_2960 id) { return RECEIVERS.get(id); }

    public static void send(class_8710 payload) { PayloadPipe.toServer(payload); }

    public static boolean canSend(class_8710.class_9154<?> type) { return PayloadPipe.serverAccepts(type.comp_2242()); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        default class_746 player() { return client().field_1724; }

        default PacketSender responseSender() { return ClientPlayNetworking::send; }
    }
}
