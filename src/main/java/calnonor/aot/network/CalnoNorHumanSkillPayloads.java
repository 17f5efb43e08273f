package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of the human skills: the skills screen asks for the loadout and equips slots, the skill
 * keys use a slot, and the server answers with the loadout and the moves' animations.
 */
public final class CalnoNorHumanSkillPayloads {
    private CalnoNorHumanSkillPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(RequestSync.TYPE, RequestSync.CODEC);
        PayloadTypeRegistry.playC2S().register(UseSlot.TYPE, UseSlot.CODEC);
        PayloadTypeRegistry.playC2S().register(Equip.TYPE, Equip.CODEC);
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        PayloadTypeRegistry.playS2C().register(Fx.TYPE, Fx.CODEC);
        PayloadTypeRegistry.playS2C().register(Awakening.TYPE, Awakening.CODEC);
    }

    /**
     * C2S: asks for a Sync reply. The source names the screen asking, e.g. "screen".
     */
    public record RequestSync(String source) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "human_skill_request");
        public static final class_8710.class_9154<RequestSync> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, RequestSync> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.source()), buffer -> new RequestSync(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: a skill key was pressed for the slot, 0 to 8.
     */
    public record UseSlot(int slot) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "human_skill_use");
        public static final class_8710.class_9154<UseSlot> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, UseSlot> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10804(value.slot()), buffer -> new UseSlot(buffer.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: puts the skill in the slot; an empty skill clears it.
     */
    public record Equip(int slot, String skill) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "human_skill_equip");
        public static final class_8710.class_9154<Equip> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Equip> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.slot());
            buffer.method_10814(value.skill());
        }, buffer -> new Equip(buffer.method_10816(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the nine slot ids (empty for none), the unlocked skills and the active effects, each
     * joined by commas.
     */
    public record Sync(String slots, String unlocked, String effects) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "human_skill_sync");
        public static final class_8710.class_9154<Sync> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.slots());
            buffer.method_10814(value.unlocked());
            buffer.method_10814(value.effects());
        }, buffer -> new Sync(buffer.method_19772(), buffer.method_19772(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: a player's move animation. animAction is the daot animation action, the side of a
     * two-handed move, or the target's entity id for a rescue line.
     */
    public record Fx(int playerEntityId, int animAction, String skillId) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "human_skill_fx");
        public static final class_8710.class_9154<Fx> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Fx> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.playerEntityId());
            buffer.method_10804(value.animAction());
            buffer.method_10814(value.skillId());
        }, buffer -> new Fx(buffer.method_10816(), buffer.method_10816(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: whether the player went through the Ackerman awakening.
     */
    public record Awakening(boolean awakened) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "ackerman_awakening");
        public static final class_8710.class_9154<Awakening> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Awakening> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.writeBoolean(value.awakened()), buffer -> new Awakening(buffer.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
