package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of Levi's quest board. The client sends what the player clicked; the server answers
 * with the player's whole quest state.
 */
public final class LeviQuestPayloads {
    private LeviQuestPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(Action.TYPE, Action.CODEC);
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
    }

    /**
     * C2S: "accept_N" or "claim_N", N the quest number 1 to 10.
     */
    public record Action(String action) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "levi_quest_action");
        public static final class_8710.class_9154<Action> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.action()), buffer -> new Action(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the player's quest state as "key=value" entries joined by ';' (see
     * LeviQuestSystem.snapshot), and whether the board should open now (the player talked to Levi).
     */
    public record Sync(String state, boolean open) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "levi_quest_sync");
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.state());
            buffer.writeBoolean(value.open());
        }, buffer -> new Sync(buffer.method_19772(), buffer.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
