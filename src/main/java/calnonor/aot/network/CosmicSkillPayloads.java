package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import calnonor.aot.skill.CosmicAbilitySystem;

/**
 * Payloads of the cosmic titans: the skill HUD state sent to the rider, and the cosmic Founding's
 * Star Rage summon choice (the server asks, the client answers with the chosen kind).
 */
public final class CosmicSkillPayloads {
    private CosmicSkillPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent. It also installs
     * the server receiver of the summon choice.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(Hud.TYPE, Hud.CODEC);
        PayloadTypeRegistry.playS2C().register(SummonPrompt.TYPE, SummonPrompt.CODEC);
        PayloadTypeRegistry.playC2S().register(ChooseSummon.TYPE, ChooseSummon.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ChooseSummon.TYPE,
                (payload, context) -> CosmicAbilitySystem.chooseSummon(context.player(), payload.choice()));
    }

    /**
     * S2C: remaining cooldowns as "id=ticks;…", valid at worldTime (the rider's world time), and
     * the Cosmic Fury charge (0 to 100) and whether fury is active.
     */
    public record Hud(String cooldowns, int charge, boolean active, long worldTime) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "cosmic_hud");
        public static final class_8710.class_9154<Hud> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Hud> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.cooldowns());
            buffer.method_10804(value.charge());
            buffer.writeBoolean(value.active());
            buffer.writeLong(value.worldTime());
        }, buffer -> new Hud(buffer.method_19772(), buffer.method_10816(), buffer.readBoolean(), buffer.readLong()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: Star Rage was cast by the founding body with this entity id; the client picks the
     * summon kind and answers with ChooseSummon.
     */
    public record SummonPrompt(int titanId) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "cosmic_summon_prompt");
        public static final class_8710.class_9154<SummonPrompt> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SummonPrompt> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10804(value.titanId()), buffer -> new SummonPrompt(buffer.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: the chosen Star Rage summon, as encoded by the client's choice.
     */
    public record ChooseSummon(String choice) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "cosmic_choose_summon");
        public static final class_8710.class_9154<ChooseSummon> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, ChooseSummon> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.choice()), buffer -> new ChooseSummon(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
