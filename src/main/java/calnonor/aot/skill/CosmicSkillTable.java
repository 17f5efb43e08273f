package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * One cosmic titan's skill table: its skill ids and their cooldowns in ticks, which are also the
 * HUD totals. Each Cosmic*Skills class answers through its own table.
 */
record CosmicSkillTable(Map<String, Integer> cooldowns) {
    boolean skill(String id) { return id != null && cooldowns.containsKey(id); }

    /** Unknown ids give 0. */
    int cooldown(String id) { return id == null ? 0 : cooldowns.getOrDefault(id, 0); }

    /** A copy of the given totals with this table's entries put over them. */
    Map<String, Integer> durations(Map<String, Integer> totals) {
        Map<String, Integer> out = new HashMap<>(totals);
        out.putAll(cooldowns);
        return out;
    }
}
