package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The cosmic Female's two skills: Astral Carapace (stellar_shrapnel) and Starlight Execution. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicFemaleSkills {
    public static final String ASTRAL_CARAPACE = "cosmic_female.stellar_shrapnel";
    public static final String STARLIGHT_EXECUTION = "cosmic_female.starlight_execution";
    private static final Map<String, Integer> COOLDOWNS = Map.of(ASTRAL_CARAPACE, 800, STARLIGHT_EXECUTION, 1100);

    private CosmicFemaleSkills() {}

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
