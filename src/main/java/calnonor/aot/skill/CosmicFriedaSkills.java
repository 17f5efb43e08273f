package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Frieda's two skills: Star Whisper and Astral Dominion. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicFriedaSkills {
    public static final String STAR_WHISPER = "cosmic_freida.star_whisper";
    public static final String ASTRAL_DOMINION = "cosmic_freida.astral_dominion";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(STAR_WHISPER, 1200, ASTRAL_DOMINION, 1600));

    private CosmicFriedaSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }
}
