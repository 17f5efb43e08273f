package calnonor.aot.odm;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_3222;

import calnonor.aot.network.CalnoNorProgressionNetworking;

/**
 * The game rule calnonorOdmDifficulty: 0 easy, 1 normal (default), 2 hard. It picks the
 * OdmDifficultyBalance curves and the DMT mobility unlock levels; clients get it with the
 * progression sync.
 */
public final class OdmDifficultyRule {
    public static final String NAME = "calnonorOdmDifficulty";
    private static class_1928.class_4313<class_1928.class_4312> key;

    private OdmDifficultyRule() {}

    public static void register() {
        if (key != null) return;
        key = GameRuleRegistry.register(NAME, class_1928.class_5198.field_24100,
                GameRuleFactory.createIntRule(OdmDifficultyBalance.NORMAL, OdmDifficultyBalance.EASY, OdmDifficultyBalance.HARD,
                        (server, value) -> CalnoNorProgressionNetworking.syncAll(server)));
    }

    public static int mode(class_3222 player) {
        if (key == null || player == null || player.method_51469() == null) return OdmDifficultyBalance.NORMAL;
        return OdmDifficultyBalance.validMode(player.method_51469().method_8450().method_8356(key));
    }
}
