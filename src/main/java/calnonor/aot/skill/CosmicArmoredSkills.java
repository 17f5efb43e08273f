package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The cosmic Armored's two skills: Gravity Juggernaut (center_of_gravity) and Cosmic Retribution. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicArmoredSkills {
    public static final String GRAVITY_JUGGERNAUT = "cosmic_armored.center_of_gravity";
    public static final String RETRIBUTION = "cosmic_armored.cosmic_retribution";
    private static final Map<String, Integer> COOLDOWNS = Map.of(GRAVITY_JUGGERNAUT, 900, RETRIBUTION, 1000);

    private CosmicArmoredSkills() {}

    public static boolean skill(String id) { return id != null && COOLDOWNS.containsKey(id); }

    /** Unknown ids give 0. */
    public static int cooldown(String id) { return id == null ? 0 : COOLDOWNS.getOrDefault(id, 0); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) {
        Map<String, Integer> out = new HashMap<>(totals);
        out.putAll(COOLDOWNS);
        return out;
    }
}
