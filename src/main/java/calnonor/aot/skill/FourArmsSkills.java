/*
 * Holds the Four Arms skill ids and limits, and the timing that the pose layers read. phase maps
 * the quad slam to 1 and any other id to 2, and duration passes the default tick counts through
 * SkillTuning231. impacts and impactTick place each hit. append adds both skills to a four_arms
 * catalog list, and ready checks that the titan is not in any listed action.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.List;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.settings.SkillTuning231;

/** Four Arms skill ids, timings and catalog entries. */
public final class FourArmsSkills {
    public static final String TITAN = "four_arms";
    public static final String QUAD = "four_arms.quad_slam";
    public static final String MULTI = "four_arms.multi_punch";
    public static final int QUAD_TICKS = 64;
    public static final int MULTI_TICKS = 94;
    public static final int MAX_CASTS = 8;
    public static final int MAX_TARGETS = 96;
    public static final double PUNCH_PADDING = 2.5D;
    public static final double QUAD_RADIUS = 5.5D;
    public static final double FINAL_RADIUS = 8.0D;
    public static final double MAX_ARM_SWEEP = 8.0D;
    public static final String[] ARMS = {"r", "l", "r2", "l2"};

    private FourArmsSkills() {}

    public static boolean skill(String id) {
        return QUAD.equals(id) || MULTI.equals(id);
    }

    public static boolean selected(String id) {
        return TITAN.equals(id) || "four_arms_ben10".equals(id);
    }

    public static int phase(String prepared) {
        return QUAD.equals(prepared) ? 1 : 2;
    }

    public static int duration(int phase) {
        return SkillTuning231.fourDuration(phase, phase == 1 ? QUAD_TICKS : MULTI_TICKS);
    }

    public static int cooldown(String id) { return QUAD.equals(id) ? 600 : 400; }
    public static float cost(String id) { return SkillTuning231.fourCost(id, QUAD.equals(id) ? 0.25F : 0.20F); }
    public static int impacts(int phase) { return phase == 1 ? 4 : 32; }

    /**
     * Quad slam hits land at 12, 24, 36 and 48. Multi punch hits come in eight groups of four, 2
     * ticks apart within a group and 10 ticks between groups: index 5 is 8 + 10 + 2 = 20, and the
     * last, index 31, is 84.
     */
    public static int impactTick(int phase, int index) {
        return phase == 1 ? 12 + index * 12 : 8 + (index / 4) * 10 + (index % 4) * 2;
    }

    /**
     * Other titans get base back as the same list. Otherwise each skill not yet present is added
     * once if the catalog finds it, and the result is an unmodifiable copy.
     */
    public static List<CalnoNorSkillCatalog.Skill> append(String raw, List<CalnoNorSkillCatalog.Skill> base) {
        if (!TITAN.equals(CalnoNorSkillCatalog.normalize(raw))) return base;
        ArrayList<CalnoNorSkillCatalog.Skill> result = new ArrayList<>(base);
        for (String id : List.of(QUAD, MULTI)) {
            if (result.stream().noneMatch(value -> value.id().equals(id)))
                CalnoNorSkillCatalog.find(id).ifPresent(result::add);
        }
        return List.copyOf(result);
    }

    public static boolean ready(FourArmsTitanEntity titan) {
        return !titan.isTitanAttacking() && !titan.isGrabbing() && !titan.isThrowing()
                && !titan.isThrowCharging() && !titan.isEating() && !titan.isRoaring()
                && !titan.isTitanClimbing() && !titan.isSliding() && !titan.isProtecting()
                && !titan.isJumping() && !titan.isFalling() && !titan.isLanding();
    }
}
