package calnonor.aot.settings;

import net.minecraft.class_1657;

import calnonor.aot.humanskills.CalnoNorHumanSkillState;

/**
 * Strength of the family skills, from family_skill/<skill>/<field>; every field is a percentage
 * and 100 keeps the skill as it is.
 */
public final class FamilySkillBuffs213 {
    /**
     * The active family skills that change each human factor, tried in this order.
     */
    private static final String[] OUTGOING = {"hatred_of_titans", "ackerman_awakening", "founder_roar"};
    private static final String[] INCOMING = {"war_command", "hatred_of_titans", "founder_roar"};
    private static final String[] MOVEMENT = {"refined_maneuver", "ackerman_awakening"};
    private static final String[] ATTACK_SPEED = {"ackerman_awakening", "hatred_of_titans"};

    private FamilySkillBuffs213() {
    }

    private static double percent(String skill, String field) {
        double value = BalanceSettings212.number("family_skill/" + skill + "/" + field, 100.0D);
        return Double.isFinite(value) ? Math.max(0.0D, Math.min(500.0D, value)) / 100.0D : 1.0D;
    }

    /**
     * A plain amount (restored stamina, healing, dash strength) scaled by the percentage.
     */
    public static double amount(String skill, double base) {
        return base * percent(skill, "amount");
    }

    /**
     * A multiplier's distance from 1 is scaled, so 1.20 at 50% gives 1.10 and 0.75 at 200%
     * gives 0.50. The result never drops below 0.
     */
    public static double multiplier(String skill, double base) {
        return Math.max(0.0D, 1.0D + (base - 1.0D) * percent(skill, "multiplier"));
    }

    /**
     * Positive durations stay at least 1 tick.
     */
    public static int duration(String skill, int base) {
        return base <= 0 ? base : Math.max(1, (int) Math.round(base * percent(skill, "duration")));
    }

    public static float outgoing(class_1657 player, float base) {
        return (float) scaled(player, base, OUTGOING);
    }

    public static float incoming(class_1657 player, float base) {
        return (float) scaled(player, base, INCOMING);
    }

    public static double movement(class_1657 player, double base) {
        return scaled(player, base, MOVEMENT);
    }

    public static double attackSpeed(class_1657 player, double base) {
        return scaled(player, base, ATTACK_SPEED);
    }

    /**
     * The first of the skills active on the player decides; with none active, or an unchanged
     * factor of 1, the base is returned.
     */
    private static double scaled(class_1657 player, double base, String[] skills) {
        if (player == null || base == 1.0D) return base;
        for (String skill : skills) {
            if (CalnoNorHumanSkillState.effectActive(player, skill)) return multiplier(skill, base);
        }
        return base;
    }
}
