package calnonor.aot.skill;

import java.util.List;

import net.minecraft.class_3222;

/**
 * The nine skill slots each player has per titan. They live with the player as command tags:
 * "calnonor_loadout:<titan>:<slot>=<skill>" per filled slot, and "calnonor_loadout_init:<titan>"
 * once the defaults have been written.
 */
public final class CalnoNorTitanLoadout {
    private static final int SLOTS = 9;
    private static final String SLOT_TAG = "calnonor_loadout:";
    private static final String INIT_TAG = "calnonor_loadout_init:";

    private CalnoNorTitanLoadout() {}

    /**
     * The titan key slots are stored under; skins that share a titan's slots map to that titan.
     */
    public static String normalize(String titan) {
        return CalnoNorSkillCatalog.normalize(titan);
    }

    /**
     * Titans with at least one skill in the catalog.
     */
    public static boolean supports(String titan) {
        String key = normalize(titan);
        return !key.isEmpty() && !CalnoNorSkillCatalog.skillsFor(key).isEmpty();
    }

    public static boolean isInitialized(class_3222 player, String titan) {
        return player != null && player.method_5752().contains(INIT_TAG + normalize(titan));
    }

    /**
     * Writes the defaults once: the titan's catalog skills in order, one per slot, into slots that
     * are still blank.
     */
    public static void ensureInitialized(class_3222 player, String titan) {
        if (player == null || !supports(titan) || isInitialized(player, titan)) return;
        String key = normalize(titan);
        player.method_5780(INIT_TAG + key);
        List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(key);
        for (int slot = 0; slot < SLOTS && slot < skills.size(); slot++) {
            if (getSlot(player, key, slot).isBlank()) setSlot(player, key, slot, skills.get(slot).id());
        }
    }

    /**
     * The skill in the slot, or "" for a blank or out-of-range slot.
     */
    public static String getSlot(class_3222 player, String titan, int slot) {
        if (player == null || slot < 0 || slot >= SLOTS) return "";
        String prefix = SLOT_TAG + normalize(titan) + ":" + slot + "=";
        for (String tag : player.method_5752()) if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        return "";
    }

    /**
     * A null or blank skill empties the slot.
     */
    public static void setSlot(class_3222 player, String titan, int slot, String skill) {
        if (player == null || slot < 0 || slot >= SLOTS) return;
        String prefix = SLOT_TAG + normalize(titan) + ":" + slot + "=";
        player.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(player::method_5738);
        if (skill != null && !skill.isBlank()) player.method_5780(prefix + skill.trim());
    }

    /**
     * The first slot holding the skill, or -1.
     */
    public static int findSkillSlot(class_3222 player, String titan, String skill) {
        if (skill == null || skill.isBlank()) return -1;
        for (int slot = 0; slot < SLOTS; slot++) if (skill.equals(getSlot(player, titan, slot))) return slot;
        return -1;
    }
}
