package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Cart's two skills: Comet Rush and Stellar Barrage. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicCartSkills {
    public static final String COMET_RUSH = "cosmic_cart.comet_rush";
    public static final String STELLAR_BARRAGE = "cosmic_cart.stellar_barrage";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(COMET_RUSH, 600, STELLAR_BARRAGE, 900));

    private CosmicCartSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }
}
