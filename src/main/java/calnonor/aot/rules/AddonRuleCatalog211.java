/*
 * Fixed catalog of gamerule ids this addon owns, with their value kind and integer bounds; the
 * rule menu uses owns() to filter the game's rule registry down to these ids.
 */
package calnonor.aot.rules;

import java.util.List;

public final class AddonRuleCatalog211 {
    /**
     * Order here is not used for menu order; definitions() re-sorts ids alphabetically.
     */
    public static final List<String> IDS = List.of(
        "calnonorProgression",
        "calnonorTitanStatUpgrades",
        "calnonorOdmDifficulty",
        "calnonorMaxLevel",
        "calnonorTitanInheritance",
        "calnonorTitanSkillInheritance",
        "calnonorTitanTransformExplosions",
        "calnonorCustomHud",
        "multiple_shifters_addon",
        "calnonorShifterExplosion",
        "calnonorCinematicTransformations"
    );

    private AddonRuleCatalog211() {
    }

    public static boolean owns(String id) {
        return IDS.contains(id);
    }

    /**
     * Only these two ids are integer rules; every other id, owned or not, returns false.
     */
    public static boolean integer(String id) {
        return id.equals("calnonorOdmDifficulty") || id.equals("calnonorMaxLevel");
    }

    /**
     * Bounds are 40..100 for calnonorMaxLevel. Every other id, whether owned or not, gets 0..2.
     */
    public static int min(String id) {
        return id.equals("calnonorMaxLevel") ? 40 : 0;
    }

    /**
     * Paired with min(): calnonorMaxLevel is 40..100, every other id 0..2.
     */
    public static int max(String id) {
        return id.equals("calnonorMaxLevel") ? 100 : 2;
    }
}
