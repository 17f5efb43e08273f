package calnonor.aot.progression;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.humanpassives.CalnoNorHumanPassiveCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Division;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Skill;

/**
 * A soldier's career: total XP (the level follows from it, capped by calnonorMaxLevel), the chosen
 * division, and the owned career skills and passives. Everything is kept on the player as command
 * tags, so it is saved with the player's data and survives restarts; CalnoNorProgressionNetworking
 * carries the tags over on respawn.
 */
public final class CalnoNorPlayerProgression {
    public static final String XP_TAG = "calnonor_xp:";
    public static final String DIVISION_TAG = "calnonor_division:";
    public static final String SKILL_TAG = "calnonor_career:";

    private CalnoNorPlayerProgression() {}

    // Level curve: going from level L to L + 1 takes 100 * L XP, so level L starts at 50 * L * (L - 1).

    public static int xpForLevel(int level) {
        int l = Math.max(1, level);
        return 50 * l * (l - 1);
    }

    public static int xpNeededForLevel(int level) {
        return 100 * Math.max(1, level);
    }

    public static int totalXp(class_3222 player) {
        return player == null ? 0 : tagCount(player, XP_TAG);
    }

    private static void setTotalXp(class_3222 player, int xp) {
        setTagCount(player, XP_TAG, Math.max(0, xp));
    }

    /**
     * The count a "prefix&lt;n&gt;" command tag holds (progression state lives in such tags); 0 when
     * there is none or it does not parse, never below 0.
     */
    static int tagCount(class_1297 holder, String prefix) {
        for (String tag : holder.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try {
                return Math.max(0, Integer.parseInt(tag.substring(prefix.length())));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /** Replaces the holder's "prefix&lt;n&gt;" tag with one holding count. */
    static void setTagCount(class_1297 holder, String prefix, int count) {
        List<String> old = holder.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList();
        old.forEach(holder::method_5738);
        holder.method_5780(prefix + count);
    }

    /**
     * The highest level whose XP threshold is reached, never above the world's max level.
     */
    public static int getLevel(class_3222 player) {
        int xp = totalXp(player);
        int max = MaxLevelRule.limit(player);
        int level = 1;
        while (level < max && xp >= xpForLevel(level + 1)) level++;
        return level;
    }

    public static int xpIntoLevel(class_3222 player) {
        return Math.max(0, totalXp(player) - xpForLevel(getLevel(player)));
    }

    /** 0 at the max level. */
    public static int xpNeeded(class_3222 player) {
        int level = getLevel(player);
        return level >= MaxLevelRule.limit(player) ? 0 : xpNeededForLevel(level);
    }

    /**
     * Adds XP and tells the player about each level reached. XP past the max level is still
     * counted, so raising the cap later lets the level catch up.
     */
    public static void addXp(class_3222 player, int amount) {
        if (player == null || amount <= 0) return;
        int before = getLevel(player);
        setTotalXp(player, totalXp(player) + amount);
        int after = getLevel(player);
        if (after > before) {
            player.method_7353(class_2561.method_43469("message.calnonor.progression.level_up", after, rankForLevel(after)), false);
            CalnoNorHumanSkillSystem.sync(player);
        }
        CalnoNorProgressionNetworking.sync(player, false);
    }

    /**
     * Sets the level outright, at the start of that level, within 1 and the max level.
     */
    public static void setLevelForAdmin(class_3222 player, int level) {
        if (player == null) return;
        int target = Math.max(1, Math.min(MaxLevelRule.limit(player), level));
        setTotalXp(player, xpForLevel(target));
        CalnoNorProgressionNetworking.sync(player, false);
        CalnoNorHumanSkillSystem.sync(player);
    }

    /** One point per level gained, less what owned skills and passives cost; never below 0. */
    public static int skillPoints(class_3222 player) {
        int spent = 0;
        for (String id : ownedSkills(player)) spent += cost(id);
        return Math.max(0, getLevel(player) - 1 - spent);
    }

    private static int cost(String id) {
        Optional<Skill> skill = CalnoNorProgressionCatalog.find(id);
        if (skill.isPresent()) return skill.get().cost();
        return CalnoNorHumanPassiveCatalog.find(id).map(CalnoNorHumanPassiveCatalog.Passive::cost).orElse(0);
    }

    public static Division division(class_3222 player) {
        if (player == null) return Division.NONE;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(DIVISION_TAG)) return Division.fromId(tag.substring(DIVISION_TAG.length()));
        }
        return Division.NONE;
    }

    /**
     * A division is chosen once: a player who already has one, or an unknown id, is refused.
     */
    public static boolean chooseDivision(class_3222 player, String id) {
        if (player == null) return false;
        Division division = Division.fromId(id);
        if (division == Division.NONE) return false;
        if (division(player) != Division.NONE) {
            player.method_7353(class_2561.method_43471("message.calnonor.progression.division_already_chosen"), true);
            return false;
        }
        player.method_5780(DIVISION_TAG + division.id());
        player.method_7353(class_2561.method_43469("message.calnonor.progression.division_chosen", division.displayName()), false);
        CalnoNorProgressionNetworking.sync(player, false);
        return true;
    }

    public static List<String> ownedSkills(class_3222 player) {
        if (player == null) return List.of();
        return player.method_5752().stream().filter(tag -> tag.startsWith(SKILL_TAG))
                .map(tag -> tag.substring(SKILL_TAG.length())).toList();
    }

    public static boolean hasSkill(class_3222 player, String id) {
        return player != null && id != null && player.method_5752().contains(SKILL_TAG + id);
    }

    /**
     * The highest owned rank of a ranked skill, e.g. 2 when "survey_blade_mastery_1" and "_2" are
     * owned; 0 when none is.
     */
    public static int careerRank(class_3222 player, String prefix) {
        int rank = 0;
        while (hasSkill(player, prefix + "_" + (rank + 1))) rank++;
        return rank;
    }

    /**
     * The active legendary: the highest owned legendary rank of the player's tree, or "".
     */
    public static String legendary(class_3222 player) {
        String active = "";
        for (String id : ownedSkills(player)) {
            Optional<Skill> skill = CalnoNorProgressionCatalog.find(id);
            if (skill.isEmpty() || !skill.get().legendary()) continue;
            if (active.isEmpty() || id.compareTo(active) > 0) active = id;
        }
        return active;
    }

    /**
     * Unlocks a career skill of the player's division or a passive. It is refused when already
     * owned, without a division, outside the division, below the level, without the previous skill, or without enough
     * points; the player is told why.
     */
    public static boolean unlock(class_3222 player, String id) {
        if (player == null || id == null) return false;
        Optional<Skill> career = CalnoNorProgressionCatalog.find(id);
        Optional<CalnoNorHumanPassiveCatalog.Passive> passive = CalnoNorHumanPassiveCatalog.find(id);
        if (career.isEmpty() && passive.isEmpty()) return refuse(player, "message.calnonor.progression.unknown_skill");
        if (hasSkill(player, id)) return refuse(player, "message.calnonor.progression.already_owned");
        int level = getLevel(player);
        String name;
        String prerequisite;
        int cost;
        if (career.isPresent()) {
            Skill skill = career.get();
            Division division = division(player);
            if (division == Division.NONE) return refuse(player, "message.calnonor.progression.no_division");
            if (skill.division() != division) return refuse(player, "message.calnonor.progression.wrong_division");
            if (level < skill.minLevel()) {
                player.method_7353(class_2561.method_43469("message.calnonor.progression.level_required", skill.minLevel()), true);
                return false;
            }
            name = skill.name();
            prerequisite = skill.prerequisite();
            cost = skill.cost();
        } else {
            CalnoNorHumanPassiveCatalog.Passive p = passive.get();
            if (level < p.minLevel()) {
                player.method_7353(class_2561.method_43469("message.calnonor.progression.level_required", p.minLevel()), true);
                return false;
            }
            name = p.name();
            prerequisite = p.prerequisite();
            cost = p.cost();
        }
        if (!prerequisite.isBlank() && !hasSkill(player, prerequisite)) return refuse(player, "message.calnonor.progression.prerequisite_required");
        if (skillPoints(player) < cost) return refuse(player, "message.calnonor.progression.not_enough_points");
        player.method_5780(SKILL_TAG + id);
        player.method_7353(class_2561.method_43469("message.calnonor.progression.unlocked", name), false);
        CalnoNorProgressionNetworking.sync(player, false);
        return true;
    }

    private static boolean refuse(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key), true);
        return false;
    }

    /**
     * Rank titles by level band.
     */
    public static String rankForLevel(int level) {
        if (level >= 50) return "Commander";
        if (level >= 40) return "Squad Captain";
        if (level >= 30) return "Squad Leader";
        if (level >= 20) return "Veteran Soldier";
        if (level >= 10) return "Soldier";
        if (level >= 5) return "Private";
        return "Trainee";
    }

    public static String shortRankForLevel(int level) {
        if (level >= 50) return "CMDR";
        if (level >= 40) return "CAPTAIN";
        if (level >= 30) return "LEADER";
        if (level >= 20) return "VETERAN";
        if (level >= 10) return "SOLDIER";
        if (level >= 5) return "PRIVATE";
        return "TRAINEE";
    }
}
