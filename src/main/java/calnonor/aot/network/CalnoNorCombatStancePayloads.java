package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of the combat stance: the career screen asks for the stance picker, the picker sends the
 * chosen stance, and the server answers with the current one.
 */
public final class CalnoNorCombatStancePayloads {
    private CalnoNorCombatStancePayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(RequestOpen.TYPE, RequestOpen.CODEC);
        PayloadTypeRegistry.playC2S().register(Select.TYPE, Select.CODEC);
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
    }

    /**
     * C2S: asks the server to open the stance picker. The source is "open".
     */
    public record RequestOpen(String source) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "combat_stance_open");
        public static final class_8710.class_9154<RequestOpen> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, RequestOpen> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.source()), buffer -> new RequestOpen(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: the stance picked: "offensive", "defensive" or "mobility".
     */
    public record Select(String stance) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "combat_stance_select");
        public static final class_8710.class_9154<Select> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Select> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.stance()), buffer -> new Select(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the player's stance; open asks the client to show the picker.
     */
    public record Sync(String stance, boolean open) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "combat_stance_sync");
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.stance());
            buffer.writeBoolean(value.open());
        }, buffer -> new Sync(buffer.method_19772(), buffer.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
