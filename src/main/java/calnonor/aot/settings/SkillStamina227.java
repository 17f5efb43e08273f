package calnonor.aot.settings;

import calnonor.aot.founders.FounderSkillCatalog;

/**
 * Stamina costs of the founder skills, as a share of the pilot's maximum stamina.
 */
public final class SkillStamina227 {
    private SkillStamina227() {
    }

    /**
     * The ability's own share scaled by skill/titan/<id>/staminaCost (percent, clamped to 0..500):
     * a share of 0.10 at 150 costs 15% of the maximum.
     */
    public static float founder(FounderSkillCatalog.Ability skill) {
        if (skill == null) return 0.0F;
        double percent = BalanceSettings212.number("skill/titan/" + skill.id() + "/staminaCost", 100.0D);
        if (!Double.isFinite(percent)) return skill.cost();
        return (float) (skill.cost() * Math.max(0.0D, Math.min(500.0D, percent)) / 100.0D);
    }
}
