/*
 * Registers the mod's boolean game rules through GameRuleRegistry when the class loads, all in one
 * category, and provides helpers that read their values from the overworld or from a player's
 * world. Changing the skill-inheritance rule resends menu unlocks to every online player, and
 * setting the inheritance rule to false shuts down the inheritance manager. ADDON_RULES gathers
 * the addon rules, and the two static blocks extend it in declaration order, so the cinematic key
 * is assigned before the second block reads it. tickHudRule compares the HUD rule against its last
 * seen value and resyncs every player when it flips.
 */
package calnonor.aot;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.cinematic.rule.CinematicGameRule338;
import calnonor.aot.network.CalnoNorProgressionNetworking;

public final class CalnoNorGameRules {
    public static final class_1928.class_4313 SHIFTER_EXPLOSION = rule("calnonorShifterExplosion", false);
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_TRANSFORM_EXPLOSIONS = rule("calnonorTitanTransformExplosions", true);
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_SKILL_INHERITANCE = GameRuleRegistry.register(
            "calnonorTitanSkillInheritance",
            class_1928.class_5198.field_24100,
            GameRuleFactory.createBooleanRule(true, (server, rule) -> {
                // When the server is null nothing is synced. Otherwise each online player gets a
                // fresh unlock list that reflects the new value.
                if (server != null) {
                    for (class_3222 player : server.method_3760().method_14571()) {
                        CalnoNorTitanMenuServer.syncUnlocks(player);
                    }
                }
            }));
    public static final class_1928.class_4313<class_1928.class_4310> TITAN_INHERITANCE = GameRuleRegistry.register(
            "calnonorTitanInheritance",
            class_1928.class_5198.field_24100,
            GameRuleFactory.createBooleanRule(true, (server, rule) -> {
                // Acts only when the rule becomes false. Turning it back on starts nothing here.
                if (server != null && !rule.method_20753()) {
                    MultiplayerTitanInheritanceManager.shutdown(server);
                }
            }));
    public static final class_1928.class_4313<class_1928.class_4310> CUSTOM_HUD = rule("calnonorCustomHud", true);
    private static Boolean lastCustomHudValue;
    public static final class_1928.class_4313<class_1928.class_4310> MULTIPLE_SHIFTERS_ADDON = rule("multiple_shifters_addon", false);
    public static List<class_1928.class_4313<class_1928.class_4310>> ADDON_RULES = List.of(
            TITAN_TRANSFORM_EXPLOSIONS,
            TITAN_SKILL_INHERITANCE,
            TITAN_INHERITANCE,
            CUSTOM_HUD,
            MULTIPLE_SHIFTERS_ADDON);

    static {
        // List.of made ADDON_RULES immutable, so each block copies it, appends one rule and wraps
        // the result again. After both blocks it holds seven rules, ending with SHIFTER_EXPLOSION
        // and then CINEMATIC_TRANSFORMATIONS.
        ArrayList<class_1928.class_4313<class_1928.class_4310>> rules = new ArrayList<>(ADDON_RULES);
        rules.add(SHIFTER_EXPLOSION);
        ADDON_RULES = List.copyOf(rules);
    }

    public static final class_1928.class_4313 CINEMATIC_TRANSFORMATIONS = CinematicGameRule338.KEY;

    static {
        ArrayList<class_1928.class_4313<class_1928.class_4310>> rules = new ArrayList<>(ADDON_RULES);
        rules.add(CINEMATIC_TRANSFORMATIONS);
        ADDON_RULES = List.copyOf(rules);
    }

    private CalnoNorGameRules() {}

    private static class_1928.class_4313<class_1928.class_4310> rule(String name, boolean defaultValue) {
        return GameRuleRegistry.register(name, class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(defaultValue));
    }

    public static void init() {
        // Loading this class registers the rules.
    }

    /**
     * These helpers return false instead of throwing when the server or overworld is null, or, for
     * skillInheritance, when the player is null.
     */
    public static boolean multipleShifters(MinecraftServer server) {
        return server != null
                && server.method_30002() != null
                && server.method_30002().method_8450().method_8355(MULTIPLE_SHIFTERS_ADDON);
    }

    public static boolean titanInheritance(MinecraftServer server) {
        return server != null
                && server.method_30002() != null
                && server.method_30002().method_8450().method_8355(TITAN_INHERITANCE);
    }

    public static boolean skillInheritance(class_3222 player) {
        return player != null && player.method_51469().method_8450().method_8355(TITAN_SKILL_INHERITANCE);
    }

    public static void tickHudRule(MinecraftServer server) {
        if (server == null || server.method_30002() == null) {
            return;
        }
        boolean current = server.method_30002().method_8450().method_8355(CUSTOM_HUD);
        // The first call only records a baseline, so it never syncs. Later calls sync only when
        // the value actually changes.
        if (lastCustomHudValue == null) {
            lastCustomHudValue = current;
            return;
        }
        if (lastCustomHudValue == current) {
            return;
        }
        lastCustomHudValue = current;
        for (class_3222 player : server.method_3760().method_14571()) {
            CalnoNorProgressionNetworking.sync(player, false);
        }
    }
}
