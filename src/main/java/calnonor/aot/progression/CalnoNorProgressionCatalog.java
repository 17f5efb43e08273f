package calnonor.aot.progression;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * The career tree: three divisions, four branches each, and the skills of every branch in unlock
 * order. Ranked skills share a prefix and end in their rank, e.g. "survey_blade_mastery_2"; the
 * per-rank bonus curves are below.
 */
public final class CalnoNorProgressionCatalog {
    public enum Division {
        NONE("none", "None", "No regiment"),
        SURVEY("survey", "Scout", "Survey Corps"),
        GARRISON("garrison", "Garrison", "Garrison Regiment"),
        MILITARY_POLICE("military_police", "Military Police", "Military Police Brigade");

        private final String id;
        private final String shortName;
        private final String displayName;

        Division(String id, String shortName, String displayName) {
            this.id = id;
            this.shortName = shortName;
            this.displayName = displayName;
        }

        public String id() { return id; }
        public String shortName() { return shortName; }
        public String displayName() { return displayName; }

        /**
         * Unknown, blank or null ids give NONE.
         */
        public static Division fromId(String id) {
            if (id == null) return NONE;
            String key = id.trim().toLowerCase(Locale.ROOT);
            for (Division division : values()) {
                if (division.id.equals(key)) return division;
            }
            return NONE;
        }
    }

    public enum Branch { PATH_1, PATH_2, PATH_3, PATH_4 }

    /**
     * One node of the tree. A blank prerequisite means none; the prerequisite is always the node
     * above in the same branch.
     */
    public record Skill(String id, String name, String description, String prerequisite, int minLevel,
                        int cost, boolean legendary, boolean rare, Division division, Branch branch) {}

    private static final Map<String, Skill> BY_ID = new LinkedHashMap<>();
    private static final Map<Division, Map<Branch, List<Skill>>> TREE = new LinkedHashMap<>();
    private static final Map<String, String> BRANCH_NAMES = new LinkedHashMap<>();

    static {
        // Survey Corps: blade, DMT, survival, legendary nape.
        branch(Division.SURVEY, Branch.PATH_1, "Blade Training", "survey_blade_mastery", false,
                "Blade Mastery", "+%s blade damage against Shifters.", new int[]{2, 6, 12, 20});
        branch(Division.SURVEY, Branch.PATH_2, "DMT Training", "survey_dmt_mobility", false,
                "DMT Mobility", "Raises the DMT training tier to %s.", new int[]{1, 5, 10, 20});
        branch(Division.SURVEY, Branch.PATH_3, "Field Endurance", "survey_survival_hunter", false,
                "Survival Hunter", "-%s damage taken as a human.", new int[]{3, 8, 14, 22});
        branch(Division.SURVEY, Branch.PATH_4, "Humanity's Strongest", "survey_legendary", true,
                "Humanity's Strongest", "%s chance that a blade nape cut on a Shifter is a legendary kill.", new int[]{15, 25, 30});
        // Garrison: defense, DMT, field endurance, legendary dodge.
        branch(Division.GARRISON, Branch.PATH_1, "Defensive Training", "garrison_defense_mastery", false,
                "Defense Mastery", "-%s damage taken as a human.", new int[]{2, 6, 12, 20});
        branch(Division.GARRISON, Branch.PATH_2, "DMT Training", "garrison_dmt_mobility", false,
                "DMT Mobility", "Raises the DMT training tier to %s.", new int[]{1, 5, 10, 20});
        branch(Division.GARRISON, Branch.PATH_3, "Equipment Care", "garrison_equipment_care", false,
                "Equipment Care", "-%s gas use and blade wear.", new int[]{3, 8, 14, 22});
        branch(Division.GARRISON, Branch.PATH_4, "The Last Wall", "garrison_legendary", true,
                "The Last Wall", "%s chance to dodge a hit entirely.", new int[]{15, 25, 30});
        // Military Police: artillery, DMT, reaction, legendary diamond proc.
        branch(Division.MILITARY_POLICE, Branch.PATH_1, "Firearm Training", "mp_artilharia", false,
                "Artillery", "+%s damage with Danny ranged weapons.", new int[]{2, 6, 12, 20});
        branch(Division.MILITARY_POLICE, Branch.PATH_2, "Footwork", "mp_dmt_mobility", false,
                "DMT Mobility", "Raises the DMT training tier to %s.", new int[]{1, 5, 10, 20});
        branch(Division.MILITARY_POLICE, Branch.PATH_3, "Reaction Training", "mp_reaction_training", false,
                "Reaction Training", "-%s hook firing and reeling time.", new int[]{3, 8, 14, 22});
        branch(Division.MILITARY_POLICE, Branch.PATH_4, "Ballistics Expert", "mp_legendary", true,
                "Ballistics Expert", "%s chance that a ranged hit on a Titan yields 5 diamonds.", new int[]{15, 25, 30});
    }

    private CalnoNorProgressionCatalog() {}

    /**
     * Adds the ranks of one branch. Ordinary ranks cost 1 point and the last one is rare (2
     * points); legendary ranks cost 3 points each.
     */
    private static void branch(Division division, Branch branch, String branchName, String prefix,
                               boolean legendary, String name, String description, int[] levels) {
        BRANCH_NAMES.put(division.id() + "/" + branch.name(), branchName);
        List<Skill> skills = new ArrayList<>();
        String previous = "";
        for (int i = 0; i < levels.length; i++) {
            int rank = i + 1;
            boolean rare = !legendary && rank == levels.length;
            String id = prefix + "_" + rank;
            Skill skill = new Skill(id, name + " " + roman(rank), String.format(Locale.ROOT, description, effect(prefix, rank)),
                    previous, levels[i], legendary ? 3 : (rare ? 2 : 1), legendary, rare, division, branch);
            skills.add(skill);
            BY_ID.put(id, skill);
            previous = id;
        }
        TREE.computeIfAbsent(division, d -> new LinkedHashMap<>()).put(branch, List.copyOf(skills));
    }

    private static String effect(String prefix, int rank) {
        if (prefix.endsWith("_dmt_mobility")) return String.valueOf(rank);
        double value = switch (prefix) {
            case "survey_blade_mastery" -> scoutBladeDamageBonus(rank);
            case "survey_survival_hunter" -> scoutResistanceBonus(rank);
            case "garrison_defense_mastery" -> garrisonDefenseBonus(rank);
            case "mp_artilharia" -> militaryPoliceArtilleryDamageBonus(rank);
            case "garrison_equipment_care" -> 0.05 * rank;
            case "mp_reaction_training" -> 0.04 * rank;
            default -> legendaryChance(rank);
        };
        return Math.round(value * 100.0) + "%";
    }

    private static String roman(int rank) {
        return switch (rank) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; default -> "IV"; };
    }

    /** The skills of one branch in unlock order; empty for NONE. */
    public static List<Skill> branch(Division division, Branch branch) {
        Map<Branch, List<Skill>> branches = TREE.get(division);
        if (branches == null) return List.of();
        return branches.getOrDefault(branch, List.of());
    }

    public static String branchName(Division division, Branch branch) {
        return BRANCH_NAMES.getOrDefault(division.id() + "/" + branch.name(), "");
    }

    public static Optional<Skill> find(String id) {
        return Optional.ofNullable(id == null ? null : BY_ID.get(id));
    }

    public static List<Skill> all() {
        return List.copyOf(BY_ID.values());
    }

    // Per-rank bonus curves. Rank 0 (nothing owned) always gives 0.

    /** +8% blade damage against Shifters per rank: 0.08, 0.16, 0.24, 0.32. */
    public static double scoutBladeDamageBonus(int rank) {
        return 0.08 * clamp(rank, 4);
    }

    /** 5% less damage taken per rank. */
    public static double scoutResistanceBonus(int rank) {
        return 0.05 * clamp(rank, 4);
    }

    /** 8% less damage taken per rank; the caller caps the sum at 0.60. */
    public static double garrisonDefenseBonus(int rank) {
        return 0.08 * clamp(rank, 4);
    }

    /** +10% ranged weapon damage per rank. */
    public static double militaryPoliceArtilleryDamageBonus(int rank) {
        return 0.10 * clamp(rank, 4);
    }

    /** 2%, 4%, 6% for legendary ranks 1 to 3. */
    public static double legendaryChance(int rank) {
        return 0.02 * clamp(rank, 3);
    }

    private static int clamp(int rank, int max) {
        return Math.max(0, Math.min(max, rank));
    }
}
