package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of the soldier career. The client picks a division and unlocks career skills and
 * passives; the server answers with the whole career state.
 */
public final class CalnoNorProgressionPayloads {
    private CalnoNorProgressionPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(ChooseDivision.TYPE, ChooseDivision.CODEC);
        PayloadTypeRegistry.playC2S().register(UnlockProgressionSkill.TYPE, UnlockProgressionSkill.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncProgression.TYPE, SyncProgression.CODEC);
    }

    /**
     * C2S: the division id the player signs, e.g. "survey".
     */
    public record ChooseDivision(String division) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "progression_choose_division");
        public static final class_8710.class_9154<ChooseDivision> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, ChooseDivision> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.division()), buffer -> new ChooseDivision(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: a career skill or passive id to unlock. The server checks everything.
     */
    public record UnlockProgressionSkill(String skillId) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "progression_unlock_skill");
        public static final class_8710.class_9154<UnlockProgressionSkill> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, UnlockProgressionSkill> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.skillId()), buffer -> new UnlockProgressionSkill(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the player's career. Skills are the owned career skill and passive ids joined by ','.
     * The rule values ride along: the ODM difficulty (0..2), the max level and the custom HUD rule.
     * openScreen asks the client to show the career screen.
     */
    public record SyncProgression(int level, int totalXp, int xpIntoLevel, int xpNeeded, int skillPoints,
                                  String division, String family, String legendary, String skills,
                                  int odmDifficulty, int maxLevel, boolean customHud, boolean openScreen) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "progression_sync");
        public static final class_8710.class_9154<SyncProgression> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncProgression> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10804(value.level());
            buffer.method_10804(value.totalXp());
            buffer.method_10804(value.xpIntoLevel());
            buffer.method_10804(value.xpNeeded());
            buffer.method_10804(value.skillPoints());
            buffer.method_10814(value.division());
            buffer.method_10814(value.family());
            buffer.method_10814(value.legendary());
            buffer.method_10814(value.skills());
            buffer.method_10804(value.odmDifficulty());
            buffer.method_10804(value.maxLevel());
            buffer.method_10804(value.customHud() ? 1 : 0);
            buffer.method_10804(value.openScreen() ? 1 : 0);
        }, buffer -> new SyncProgression(buffer.method_10816(), buffer.method_10816(), buffer.method_10816(),
                buffer.method_10816(), buffer.method_10816(), buffer.method_19772(), buffer.method_19772(),
                buffer.method_19772(), buffer.method_19772(), buffer.method_10816(), buffer.method_10816(),
                buffer.method_10816() != 0, buffer.method_10816() != 0));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
