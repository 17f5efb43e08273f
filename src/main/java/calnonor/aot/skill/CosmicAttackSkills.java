package calnonor.aot.skill;

import java.util.Map;

/**
 * The cosmic Attack's two skills: Cosmic Fury and Starbreaker Punch. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicAttackSkills {
    public static final String COSMIC_FURY = "cosmic_attack.cosmic_fury";
    public static final String STARBREAKER_PUNCH = "cosmic_attack.starbreaker_punch";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(COSMIC_FURY, 1300, STARBREAKER_PUNCH, 900));

    private CosmicAttackSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }

    /** Ticks a Starbreaker Punch needs to reach full charge. */
    public static final int FULL_CHARGE_TICKS = 60;

    /**
     * The punch charge, 0 to 1, after the given ticks of charging: 30 ticks give 0.5. Negative
     * ticks give 0.
     */
    public static float charge(long ticks) {
        return Math.max(0.0F, Math.min(1.0F, ticks / (float) FULL_CHARGE_TICKS));
    }
}
