package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Female's two skills: Astral Carapace (stellar_shrapnel) and Starlight Execution. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicFemaleSkills {
    public static final String ASTRAL_CARAPACE = "cosmic_female.stellar_shrapnel";
    public static final String STARLIGHT_EXECUTION = "cosmic_female.starlight_execution";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(ASTRAL_CARAPACE, 800, STARLIGHT_EXECUTION, 1100));

    private CosmicFemaleSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }
}
