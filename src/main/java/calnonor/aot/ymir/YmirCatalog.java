package calnonor.aot.ymir;

import java.util.ArrayList;
import java.util.List;

/**
 * Ymir Fritz's ids: the titan id on the menu and its eight skills. A skill's phase is its index
 * in SKILLS plus one, the same numbering SkillTuning231 uses.
 */
public final class YmirCatalog {
    public static final String ID = "ymir_fritz";
    public static final String[] SKILLS = {
        "ymir_fritz.primordial_advance", "ymir_fritz.ancestral_sweep", "ymir_fritz.living_ribs",
        "ymir_fritz.origin_jaw", "ymir_fritz.paths_roots", "ymir_fritz.founder_roar",
        "ymir_fritz.cradle_of_titans", "ymir_fritz.primordial_creation"
    };
    /** Cooldown ticks in the order of SKILLS. */
    private static final int[] COOLDOWNS = {100, 120, 400, 160, 300, 240, 1200, 900};

    private YmirCatalog() {}

    /** A new list with Ymir added once at the end. */
    public static List<String> append(List<String> titans) {
        ArrayList<String> out = new ArrayList<>(titans);
        if (!out.contains(ID)) out.add(ID);
        return List.copyOf(out);
    }

    public static boolean ymir(String id) {
        return ID.equals(id);
    }

    public static boolean skill(String id) {
        return phase(id) != 0;
    }

    /** 1 to 8 for a skill id, 0 for anything else. */
    public static int phase(String id) {
        for (int i = 0; i < SKILLS.length; i++) if (SKILLS[i].equals(id)) return i + 1;
        return 0;
    }

    /** Base cooldown in ticks of a skill id; 0 for an unknown id. */
    public static int cooldown(String id) {
        int phase = phase(id);
        return phase == 0 ? 0 : COOLDOWNS[phase - 1];
    }
}
