// Stand-in for Fabric API's GameRuleFactory: boolean and integer rule types, with an optional change callback.
package net.fabricmc.fabric.api.gamerule.v1;

import java.util.function.BiConsumer;
import net.minecraft.class_1928;
import net.minecraft.server.MinecraftServer;

/**
 * The overloads without a callback pass one that does nothing; the rule types are built by
 * class_1928's own factory methods.
 */
public final class GameRuleFactory {
    private GameRuleFactory() {}

    public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue) {
        return createBooleanRule(defaultValue, (server, rule) -> {});
    }

    public static class_1928.class_4314<class_1928.class_4310> createBooleanRule(boolean defaultValue, BiConsumer<MinecraftServer, class_1928.class_4310> changed) {
        return class_1928.class_4310.method_20755(defaultValue, changed);
    }

    public static class_1928.class_4314<class_1928.class_4312> createIntRule(int defaultValue, int min, int max) {
        return createIntRule(defaultValue, min, max, (server, rule) -> {});
    }

    public static class_1928.class_4314<class_1928.class_4312> createIntRule(int defaultValue, int min, int max, BiConsumer<MinecraftServer, class_1928.class_4312> changed) {
        return class_1928.class_4312.method_20766(defaultValue, min, max, changed);
    }
}
