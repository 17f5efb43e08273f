package calnonor.aot.progression;

import java.util.Locale;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanMenuServer;

/**
 * Titan stat points: every KILLS_PER_POINT mastery kills with a titan earn one point for that
 * titan, which the player puts into one of its four stats. Spent points are command tags
 * "calnonor_titan_upgrade:<titan>.<stat>=<n>", kept with the player's data.
 */
public final class CalnoNorTitanUpgrades {
    public static final String TAG = "calnonor_titan_upgrade:";
    public static final int KILLS_PER_POINT = 5;
    /** Each point in a stat adds 5% to it. */
    public static final double GROWTH_PER_POINT = 0.05D;

    public enum Attribute {
        HEALTH, DAMAGE, RESISTANCE, STAMINA;

        public String id() { return name().toLowerCase(Locale.ROOT); }
    }

    private CalnoNorTitanUpgrades() {}

    public static int spent(class_1657 player, String titan, Attribute attribute) {
        return player == null ? 0 : CalnoNorPlayerProgression.tagCount(player, prefix(titan, attribute));
    }

    private static String prefix(String titan, Attribute attribute) {
        return TAG + CalnoNorTitanProgression.masteryKey(titan) + "." + attribute.id() + "=";
    }

    public static int earned(class_1657 player, String titan) {
        return player instanceof class_3222 serverPlayer ? CalnoNorTitanProgression.kills(serverPlayer, titan) / KILLS_PER_POINT : 0;
    }

    public static int availablePoints(class_1657 player, String titan) {
        int spent = 0;
        for (Attribute attribute : Attribute.values()) spent += spent(player, titan, attribute);
        return Math.max(0, earned(player, titan) - spent);
    }

    /**
     * Puts one point of the titan into a stat; false without a free point. The client gets the new
     * totals.
     */
    public static boolean upgrade(class_3222 player, String titan, Attribute attribute) {
        if (player == null || attribute == null || availablePoints(player, titan) <= 0) return false;
        CalnoNorPlayerProgression.setTagCount(player, prefix(titan, attribute), spent(player, titan, attribute) + 1);
        CalnoNorTitanMenuServer.syncUpgrades(player);
        return true;
    }

    /** The multiplier for a stat with this many points: 1.0 at 0, 1.5 at 10. */
    public static double growthMultiplier(int level) {
        return 1.0D + GROWTH_PER_POINT * Math.max(0, level);
    }

    public static double healthMultiplier(class_1657 player, String titan) {
        return growthMultiplier(spent(player, titan, Attribute.HEALTH));
    }

    public static double damageMultiplier(class_1657 player, String titan) {
        return growthMultiplier(spent(player, titan, Attribute.DAMAGE));
    }

    public static double resistanceMultiplier(class_1657 player, String titan) {
        return growthMultiplier(spent(player, titan, Attribute.RESISTANCE));
    }

    public static double staminaMultiplier(class_1657 player, String titan) {
        return growthMultiplier(spent(player, titan, Attribute.STAMINA));
    }

    /**
     * For the client: one entry per supported titan, joined by ';', each
     * "titan=available,health,damage,resistance,stamina", e.g. "attack=2,1,0,0,0".
     */
    public static String serialize(class_1657 player) {
        StringBuilder out = new StringBuilder();
        for (String titan : CalnoNorTitanProgression.SUPPORTED_TITANS) {
            if (!out.isEmpty()) out.append(';');
            out.append(titan).append('=').append(availablePoints(player, titan));
            for (Attribute attribute : Attribute.values()) out.append(',').append(spent(player, titan, attribute));
        }
        return out.toString();
    }
}
