package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Jaw's two skills: Void Fang (cosmic_hunger) and Comet Pounce. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicJawSkills {
    public static final String VOID_FANG = "cosmic_jaw.cosmic_hunger";
    public static final String COMET_POUNCE = "cosmic_jaw.comet_pounce";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(VOID_FANG, 1000, COMET_POUNCE, 500));

    private CosmicJawSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }
}
