package calnonor.aot.dragon;

import java.util.ArrayList;
import java.util.List;

/**
 * The Red Dragon's ids: the titan id on the menu and wheel, and its five skills. Skill numbers
 * 1 to 5 are the ability keys and the index into SKILLS plus one.
 */
public final class RedDragonCatalog {
    public static final String ID = "red_dragon";
    public static final String[] SKILLS = {
        "red_dragon.incandescent_breath", "red_dragon.crimson_dive", "red_dragon.scarlet_tail",
        "red_dragon.wing_gale", "red_dragon.furnace_heart"
    };
    /** Cooldown ticks in the order of SKILLS. */
    private static final int[] COOLDOWNS = {100, 160, 80, 120, 200};

    private RedDragonCatalog() {}

    /** A new list with the dragon added once at the end. */
    public static List<String> append(List<String> titans) {
        ArrayList<String> out = new ArrayList<>(titans);
        if (!out.contains(ID)) out.add(ID);
        return List.copyOf(out);
    }

    /** The base id and the skin ids all name the dragon. */
    public static boolean dragon(String id) {
        return ID.equals(id) || RedDragonSkinProgress.valid(id);
    }

    /** 1 to 5 for a skill id, 0 for anything else. */
    public static int skill(String id) {
        for (int i = 0; i < SKILLS.length; i++) if (SKILLS[i].equals(id)) return i + 1;
        return 0;
    }

    /** Base cooldown in ticks of a skill id; 0 for an unknown id. */
    public static int cooldown(String ability) {
        int skill = skill(ability);
        return skill == 0 ? 0 : COOLDOWNS[skill - 1];
    }
}
