/*
 * Turns a soldier's level, division and owned skills into ODM gear multipliers and timings. Each
 * curve-based stat goes through stat, which reads OdmDifficultyBalance at trainedLevel under the
 * client-synced difficulty mode. The mobility stats are then scaled by the division factor. Gas
 * rate, blade wear and hook timings are instead reduced by counts of consecutive ranks from rank.
 * Skill ownership arrives as a predicate over skill ids.
 */
package calnonor.aot.progression;

import java.util.List;
import java.util.function.Predicate;

import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyClientState;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Branch;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Division;

/**
 * DMT (ODM gear) training. The division's DMT mobility branch sets how far along the
 * OdmDifficultyBalance curves a soldier is: the curves are read at the player's level, capped at
 * the unlock level of the highest mobility rank owned (level 1 with none), under the synced ODM
 * difficulty. Survey trains mobility fully; Garrison and Military Police reach 92% of it. Garrison
 * equipment care lowers gas use and blade wear, Military Police reaction training shortens hook
 * times.
 */
public final class CalnoNorHumanEquipmentTraining {
    /** Garrison and Military Police mobility relative to Survey. */
    public static final double NON_SCOUT_MOBILITY = 0.92D;

    private CalnoNorHumanEquipmentTraining() {}

    /**
     * Reads the curve at the capped level, not the raw one, and with the mode last synced to this
     * client, so a difficulty change shifts both the value and the cap.
     */
    private static double stat(OdmDifficultyBalance.Stat stat, int level, Division division, Predicate<String> hasSkill) {
        return OdmDifficultyBalance.value(stat, trainedLevel(level, division, hasSkill), OdmDifficultyClientState.mode());
    }

    /**
     * The level the curves are read at: the player's level, capped at the unlock level of the
     * highest DMT mobility rank owned.
     */
    public static int trainedLevel(int level, Division division, Predicate<String> hasSkill) {
        // The branch list is walked in order and stops at the first rank not owned, so the cap is
        // the unlock level of the last rank in an unbroken run from the first; a later rank held
        // without an earlier one is ignored.
        List<CalnoNorProgressionCatalog.Skill> mobility = CalnoNorProgressionCatalog.branch(division, Branch.PATH_2);
        int cap = 1;
        for (CalnoNorProgressionCatalog.Skill skill : mobility) {
            if (!hasSkill.test(skill.id())) break;
            cap = OdmDifficultyBalance.requiredLevel(skill, OdmDifficultyClientState.mode());
        }
        // Clamped to at least 1; for example a level 30 player whose last owned rank unlocks at 15
        // reads the curves at 15, while a level 10 player with the same ranks reads them at 10.
        return Math.max(1, Math.min(level, cap));
    }

    private static double mobility(Division division) {
        // Every division other than Survey, NONE included, gets 0.92.
        return division == Division.SURVEY ? 1.0D : NON_SCOUT_MOBILITY;
    }

    private static int rank(Predicate<String> hasSkill, String prefix) {
        // Counts consecutive ranks from _1 upward, so owning _1 and _3 but not _2 gives 1.
        int rank = 0;
        while (hasSkill.test(prefix + "_" + (rank + 1))) rank++;
        return rank;
    }

    public static double gasConsumptionRate(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Equipment care takes 5% per rank off the curve rate, e.g. three ranks give 0.85 times
        // the curve; no division factor applies here.
        return stat(OdmDifficultyBalance.Stat.GAS_RATE, level, division, hasSkill)
                * (1.0D - 0.05D * rank(hasSkill, "garrison_equipment_care"));
    }

    public static double gasAmountMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Gas capacity follows the curve alone, with neither the division factor nor equipment
        // care.
        return stat(OdmDifficultyBalance.Stat.GAS_AMOUNT, level, division, hasSkill);
    }

    public static double bladeWearMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Blade wear does not use the curves: two ranks of care with the resistant blade passive
        // give 0.90 × 0.85 = 0.765.
        double wear = 1.0D - 0.05D * rank(hasSkill, "garrison_equipment_care");
        if (hasSkill.test("passive_resistant_blade")) wear *= 0.85D;
        return wear;
    }

    public static double hookRangeMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Like the other mobility stats, the curve value is scaled by the division factor, so a
        // curve value of 1.2 becomes about 1.104 for Garrison.
        return stat(OdmDifficultyBalance.Stat.HOOK_RANGE, level, division, hasSkill) * mobility(division);
    }

    public static double pullSpeedMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.PULL_SPEED, level, division, hasSkill) * mobility(division);
    }

    public static double orbitControlMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.ORBIT_CONTROL, level, division, hasSkill) * mobility(division);
    }

    public static double upwardLiftMultiplier(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.UPWARD_LIFT, level, division, hasSkill) * mobility(division);
    }

    public static double dmtAccelerationResponse(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.ACCELERATION, level, division, hasSkill) * mobility(division);
    }

    public static double maxHorizontalDmtSpeed(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.HORIZONTAL_CAP, level, division, hasSkill) * mobility(division);
    }

    public static double maxVerticalDmtSpeed(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.VERTICAL_CAP, level, division, hasSkill) * mobility(division);
    }

    public static double advancedDmtPowerMastery(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.ADVANCED_POWER, level, division, hasSkill) * mobility(division);
    }

    public static long momentumPreserveTimeMs(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Rounded to whole milliseconds after scaling, e.g. a 500 ms curve value becomes 460 for
        // Garrison.
        return Math.round(stat(OdmDifficultyBalance.Stat.MOMENTUM_MS, level, division, hasSkill) * mobility(division));
    }

    public static double hookExtensionDurationMs(int level, Division division, Predicate<String> hasSkill, String legendary) {
        // Each reaction training rank cuts 4%, so five ranks would give 0.8 of the curve time; the
        // division factor is not applied.
        return stat(OdmDifficultyBalance.Stat.EXTEND_MS, level, division, hasSkill)
                * (1.0D - 0.04D * rank(hasSkill, "mp_reaction_training"));
    }

    public static double hookRetractionDurationMs(int level, Division division, Predicate<String> hasSkill, String legendary) {
        return stat(OdmDifficultyBalance.Stat.RETRACT_MS, level, division, hasSkill)
                * (1.0D - 0.04D * rank(hasSkill, "mp_reaction_training"));
    }
}
