package calnonor.aot.levels;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_3222;

import calnonor.aot.network.CalnoNorProgressionNetworking;

/**
 * The game rule calnonorMaxLevel (40..100, default 50): the highest soldier level a player can
 * reach, by XP or by the admin level command.
 */
public final class MaxLevelRule {
    public static final String NAME = "calnonorMaxLevel";
    public static final int DEFAULT = 50;
    private static class_1928.class_4313<class_1928.class_4312> key;

    private MaxLevelRule() {}

    /**
     * Registers the rule once. A change resyncs every player, whose level may now be capped lower.
     */
    public static void register() {
        if (key != null) return;
        key = GameRuleRegistry.register(NAME, class_1928.class_5198.field_24100,
                GameRuleFactory.createIntRule(DEFAULT, 40, 100, (server, value) -> CalnoNorProgressionNetworking.syncAll(server)));
    }

    /**
     * The cap for this player's world; DEFAULT before the rule is registered or without a player.
     */
    public static int limit(class_3222 player) {
        if (key == null || player == null || player.method_51469() == null) return DEFAULT;
        return player.method_51469().method_8450().method_8356(key);
    }
}
