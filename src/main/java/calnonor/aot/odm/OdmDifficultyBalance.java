/*
 * Turns a player's level and a difficulty mode into ODM stat values and into unlock levels for
 * mobility skills. LEVELS gives four level thresholds per mode, and each Stat holds four values
 * per mode that line up with them. value interpolates between neighbouring thresholds.
 * requiredLevel replaces the minimum level of tiered mobility skills with a threshold from LEVELS
 * in every mode except NORMAL. Any mode outside EASY..HARD is treated as NORMAL.
 */
package calnonor.aot.odm;

import calnonor.aot.progression.CalnoNorProgressionCatalog;

/**
 * Difficulty-dependent ODM stat curves.
 *
 * <p>Stats are interpolated linearly between the level thresholds of the selected mode.
 */
public final class OdmDifficultyBalance {
    public static final int EASY = 0;
    public static final int NORMAL = 1;
    public static final int HARD = 2;

    /**
     * Rows are indexed by the mode constants; each row is ascending and starts at level 1.
     */
    private static final int[][] LEVELS = {{1, 3, 6, 12},{1, 5, 10, 20},{1, 5, 10, 20}};

    private OdmDifficultyBalance() {}

    public static int validMode(int mode) {
        return mode >= EASY && mode <= HARD ? mode : NORMAL;
    }

    /**
     * Each constant takes its easy, normal and hard arrays in that order, one value per LEVELS
     * threshold. Some stats, such as GAS_RATE and EXTEND_MS, fall as the level rises.
     */
    public enum Stat {
        GAS_RATE(new double[]{0.95, 0.93, 0.91, 0.90}, new double[]{4.0, 3.0, 1.75, 0.90}, new double[]{4.0, 3.0, 1.75, 0.90}),
        HOOK_RANGE(new double[]{0.95, 1.0, 1.02, 1.05}, new double[]{0.38, 0.58, 0.80, 1.05}, new double[]{0.38, 0.58, 0.80, 1.05}),
        PULL_SPEED(new double[]{0.95, 0.98, 1.0, 1.03}, new double[]{0.42, 0.60, 0.80, 1.03}, new double[]{0.42, 0.60, 0.80, 1.03}),
        ORBIT_CONTROL(new double[]{0.96, 1.0, 1.03, 1.05}, new double[]{0.45, 0.62, 0.82, 1.05}, new double[]{0.45, 0.62, 0.82, 1.05}),
        UPWARD_LIFT(new double[]{0.95, 0.97, 0.99, 1.0}, new double[]{0.50, 0.68, 0.84, 1.0}, new double[]{0.50, 0.68, 0.84, 1.0}),
        GAS_AMOUNT(new double[]{1.0, 1.0, 1.0, 1.0}, new double[]{2.0, 1.5, 1.1, 1.0}, new double[]{2.0, 1.5, 1.1, 1.0}),
        ACCELERATION(new double[]{0.96, 0.98, 0.99, 1.0}, new double[]{0.70, 0.80, 0.90, 1.0}, new double[]{0.70, 0.80, 0.90, 1.0}),
        HORIZONTAL_CAP(new double[]{2.0, 2.1, 2.2, 2.35}, new double[]{0.85, 1.2, 1.65, 2.35}, new double[]{0.85, 1.2, 1.65, 2.35}),
        VERTICAL_CAP(new double[]{1.35, 1.45, 1.52, 1.6}, new double[]{0.65, 0.9, 1.2, 1.6}, new double[]{0.65, 0.9, 1.2, 1.6}),
        ADVANCED_POWER(new double[]{0.8, 0.88, 0.94, 1.0}, new double[]{0.22, 0.42, 0.68, 1.0}, new double[]{0.22, 0.42, 0.68, 1.0}),
        MOMENTUM_MS(new double[]{3500.0, 3900.0, 4200.0, 4500.0}, new double[]{900.0, 1600.0, 2800.0, 4500.0}, new double[]{900.0, 1600.0, 2800.0, 4500.0}),
        EXTEND_MS(new double[]{190.0, 175.0, 160.0, 145.0}, new double[]{430.0, 330.0, 230.0, 145.0}, new double[]{430.0, 330.0, 230.0, 145.0}),
        RETRACT_MS(new double[]{210.0, 200.0, 193.0, 185.0}, new double[]{320.0, 275.0, 230.0, 185.0}, new double[]{320.0, 275.0, 230.0, 185.0});

        private final double[][] values;

        Stat(double[] easy, double[] normal, double[] hard) {
            values = new double[][]{easy, normal, hard};
        }
    }

    /**
     * Example: HOOK_RANGE at level 7 in NORMAL finds 7 <= 10 at index 2, so progress = (7-5)/5 =
     * 0.4 and the result is 0.58 + (0.80-0.58)*0.4 = 0.668.
     */
    public static double value(Stat stat, int level, int mode) {
        int selected = validMode(mode);
        int[] levels = LEVELS[selected];
        double[] values = stat.values[selected];
        // Levels of 1, zero or below all get the first value.
        if (level <= 1) return values[0];
        for (int index = 1; index < levels.length; index++) {
            if (level <= levels[index]) {
                double progress = (level - levels[index - 1]) / (double) (levels[index] - levels[index - 1]);
                return values[index - 1] + (values[index] - values[index - 1]) * progress;
            }
        }
        // Levels past the last threshold (12 in EASY, 20 otherwise) stay at the last value.
        return values[3];
    }

    public static int requiredLevel(CalnoNorProgressionCatalog.Skill skill, int mode) {
        int selected = validMode(mode);
        if (selected == NORMAL) return skill.minLevel();
        String id = skill.id();
        // Only skills whose ids start with one of these three mobility prefixes are tiered; all
        // other skills keep their own minimum in every mode.
        if (!(id.startsWith("survey_dmt_mobility_") || id.startsWith("garrison_dmt_mobility_") || id.startsWith("mp_dmt_mobility_"))) return skill.minLevel();
        // The last character '1'..'4' gives tier 0..3. In EASY, "survey_dmt_mobility_3" gives tier
        // 2 and required level 6; any other final character is rejected below.
        int tier = id.charAt(id.length() - 1) - '1';
        if (tier < 0 || tier >= 4) return skill.minLevel();
        return LEVELS[selected][tier];
    }
}
