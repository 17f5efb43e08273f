package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of titan skills that need the other side: the Metal Warhammer's held shield block, and
 * the Original's mind control, which makes the victim's client view through the controlled body.
 */
public final class CalnoNorSkillPayloads {
    private CalnoNorSkillPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(MetalShieldBlock.TYPE, MetalShieldBlock.CODEC);
        PayloadTypeRegistry.playS2C().register(MindControlView.TYPE, MindControlView.CODEC);
    }

    /**
     * C2S: whether the shield key is held, for the titan body with this entity id.
     */
    public record MetalShieldBlock(int titanId, boolean blocking) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "metal_shield_block");
        public static final class_8710.class_9154<MetalShieldBlock> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, MetalShieldBlock> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.titanId());
            buffer.writeBoolean(value.blocking());
        }, buffer -> new MetalShieldBlock(buffer.method_10816(), buffer.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the entity the victim's camera follows while active; -1 and false end the view.
     */
    public record MindControlView(int entityId, boolean active) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "mind_control_view");
        public static final class_8710.class_9154<MindControlView> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, MindControlView> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.entityId());
            buffer.writeBoolean(value.active());
        }, buffer -> new MindControlView(buffer.method_10816(), buffer.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
