package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Armored's two skills: Gravity Juggernaut (center_of_gravity) and Cosmic Retribution. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicArmoredSkills {
    public static final String GRAVITY_JUGGERNAUT = "cosmic_armored.center_of_gravity";
    public static final String RETRIBUTION = "cosmic_armored.cosmic_retribution";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(GRAVITY_JUGGERNAUT, 900, RETRIBUTION, 1000));

    private CosmicArmoredSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }
}
