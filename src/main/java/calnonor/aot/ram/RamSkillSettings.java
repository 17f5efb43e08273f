/*
 * Reads per-skill ram balance values from BalanceSettings212 under keys of the form "ram/<skill
 * id>/<property>". Each lookup passes the matching enum field as its default.
 */
package calnonor.aot.ram;

import calnonor.aot.settings.BalanceSettings212;

/** Balance-setting lookups for ram skills, falling back to the enum defaults. */
public final class RamSkillSettings {
    private static final int TICKS_PER_SECOND = 20;
    /**
     * 600 seconds is the 12000-tick ceiling RamTiming applies to any remaining cooldown.
     */
    public static final int MAX_COOLDOWN_SECONDS = 600;
    public static final double DEFAULT_CHARGE_BONUS = 20.0d;

    private RamSkillSettings() {
    }

    static String key(RamSkill skill, String property) {
        return "ram/" + skill.id() + "/" + property;
    }

    public static float stamina(RamSkill skill) {
        return (float) BalanceSettings212.number(key(skill, "ramStamina"), skill.stamina);
    }

    public static String staminaLabel(RamSkill skill) {
        return BalanceSettings212.text(key(skill, "ramStamina"),
                BalanceSettings212.current());
    }

    public static float damage(RamSkill skill) {
        return (float) BalanceSettings212.number(key(skill, "ramDamage"), skill.damage);
    }

    /**
     * The setting is in seconds. The default converts the stored ticks back to seconds, and the
     * result is rounded to ticks, so a setting of 7.5 gives 150.
     */
    public static int cooldown(RamSkill skill) {
        return (int) Math.round(BalanceSettings212.number(key(skill, "ramCooldown"),
                skill.cooldown / 20.0d) * TICKS_PER_SECOND);
    }

    public static double maxChargeBonus() {
        return BalanceSettings212.number(key(RamSkill.RAM_CHARGE, "ramChargeBonus"),
                DEFAULT_CHARGE_BONUS);
    }
}
