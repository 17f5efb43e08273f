package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The cosmic Frieda's two skills: Star Whisper and Astral Dominion. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicFriedaSkills {
    public static final String STAR_WHISPER = "cosmic_freida.star_whisper";
    public static final String ASTRAL_DOMINION = "cosmic_freida.astral_dominion";
    private static final Map<String, Integer> COOLDOWNS = Map.of(STAR_WHISPER, 1200, ASTRAL_DOMINION, 1600);

    private CosmicFriedaSkills() {}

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
