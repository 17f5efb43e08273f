package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The cosmic Jaw's two skills: Void Fang (cosmic_hunger) and Comet Pounce. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicJawSkills {
    public static final String VOID_FANG = "cosmic_jaw.cosmic_hunger";
    public static final String COMET_POUNCE = "cosmic_jaw.comet_pounce";
    private static final Map<String, Integer> COOLDOWNS = Map.of(VOID_FANG, 1000, COMET_POUNCE, 500);

    private CosmicJawSkills() {}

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
