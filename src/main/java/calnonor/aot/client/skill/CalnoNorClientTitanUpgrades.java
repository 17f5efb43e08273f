package calnonor.aot.client.skill;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.progression.CalnoNorTitanProgression;

/**
 * The client's copy of the titan stat upgrades the server last sent: one entry per titan, joined
 * by ';', each "titan=available,health,damage,resistance,stamina" (e.g. "attack=2,1,0,0,0").
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientTitanUpgrades {
    /**
     * Per mastery key: the free points, then the points spent in health, damage, resistance and
     * stamina.
     */
    private static final Map<String, int[]> TITANS = new HashMap<>();

    private CalnoNorClientTitanUpgrades() {}

    /**
     * Replaces everything with the entries of the string. Entries whose values are not all numbers
     * (such as the rule flag "titan_stat_upgrades=true") are skipped.
     */
    public static void sync(String serialized) {
        TITANS.clear();
        if (serialized == null || serialized.isBlank()) return;
        for (String entry : serialized.split(";")) {
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            String[] parts = entry.substring(eq + 1).split(",");
            int[] values = new int[5];
            try {
                for (int i = 0; i < values.length && i < parts.length; i++) values[i] = Math.max(0, Integer.parseInt(parts[i].trim()));
            } catch (NumberFormatException ignored) {
                continue;
            }
            TITANS.put(CalnoNorTitanProgression.masteryKey(entry.substring(0, eq)), values);
        }
    }

    public static void reset() {
        TITANS.clear();
    }

    public static int availablePoints(String titan) {
        int[] values = TITANS.get(CalnoNorTitanProgression.masteryKey(titan));
        return values == null ? 0 : values[0];
    }

    /**
     * Points spent in a stat: 0 health, 1 damage, 2 resistance, 3 stamina.
     */
    public static int spent(String titan, int attribute) {
        int[] values = TITANS.get(CalnoNorTitanProgression.masteryKey(titan));
        return values == null || attribute < 0 || attribute > 3 ? 0 : values[attribute + 1];
    }
}
