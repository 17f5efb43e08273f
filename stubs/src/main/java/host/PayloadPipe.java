// Part of the example host (stubs/): carries payloads between the stand-in server and client in one process.
// Each payload is written and read back through its registered codec, queued, and handed to the other side's
// receiver at that side's next tick; the host prints a line for each.
package host;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Delivery runs on the one host thread when ExampleHost.tick drains a queue: payloads bound for
 * the server are drained at the start of the server tick, and payloads bound for the client at the
 * start of the client tick. Each drain runs only the payloads that were queued before it began, so
 * a reply that a receiver queues waits for that queue's next drain.
 */
public final class PayloadPipe {
    private static final Deque<Runnable> TO_CLIENT = new ArrayDeque<>();
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static class_310 client;
    private static class_3222 serverPlayer;
    private static Consumer<String> log = System.out::println;

    private PayloadPipe() {}

    static void connect(class_310 client, class_3222 serverPlayer, Consumer<String> log) {
        PayloadPipe.client = client;
        PayloadPipe.serverPlayer = serverPlayer;
        PayloadPipe.log = log;
    }

    static void disconnect() {
        client = null;
        serverPlayer = null;
        TO_CLIENT.clear();
        TO_SERVER.clear();
    }

    public static boolean clientAccepts(class_2960 id) { return client != null && ClientPlayNetworking.receiver(id) != null; }

    public static boolean serverAccepts(class_2960 id) { return serverPlayer != null && ServerPlayNetworking.receiver(id) != null; }

    /** Only the host's own player has a client; a payload for another player is encoded and dropped. */
    public static void toClient(class_3222 player, class_8710 payload) {
        class_8710 copy = roundTrip(PayloadTypeRegistry.playS2C(), payload);
        if (player != serverPlayer) return;
        TO_CLIENT.add(() -> deliverToClient(copy));
    }

    public static void toServer(class_8710 payload) {
        class_8710 copy = roundTrip(PayloadTypeRegistry.playC2S(), payload);
        TO_SERVER.add(() -> deliverToServer(copy));
    }

    static void drainToClient() { drain(TO_CLIENT); }

    static void drainToServer() { drain(TO_SERVER); }

    private static void drain(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0 && !queue.isEmpty(); n--) queue.poll().run();
    }

    private static class_8710 roundTrip(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<class_9129, class_8710> codec = registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for this direction");
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliverToClient(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.receiver(id);
        log.accept("[payload S2C] " + id + (handler == null ? " (no client receiver)" : " delivered to the client"));
        if (handler != null && client != null) handler.receive(payload, (ClientPlayNetworking.Context) () -> client);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliverToServer(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(id);
        log.accept("[payload C2S] " + id + (handler == null ? " (no server receiver)" : " delivered to the server"));
        class_3222 player = serverPlayer;
        if (handler != null && player != null) handler.receive(payload, (ServerPlayNetworking.Context) () -> player);
    }
}
