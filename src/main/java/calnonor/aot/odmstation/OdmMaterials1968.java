/*
 * Checks, removes and describes upgrade materials in a player's inventory, matching stacks by the
 * string form of their item registry id. has and charge first merge the costs through
 * OdmCost1968.totals, so repeated entries for one item are checked as a single sum. A player for
 * whom method_7337 returns true passes both checks without any items being counted or removed.
 */
package calnonor.aot.odmstation;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

public final class OdmMaterials1968 {
    private OdmMaterials1968() {}
    public static class_1799 icon(String id) {
        return new class_1799((class_1935) class_7923.field_41178.method_10223(class_2960.method_60654(id)));
    }
    /**
     * Sums stack sizes over every inventory slot whose item id string equals id; a null player has
     * 0.
     */
    public static int count(class_1657 player, String id) {
        if (player == null) return 0;
        int total = 0;
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960() && id.equals(class_7923.field_41178.method_10221(stack.method_7909()).toString())) total += stack.method_7947();
        }
        return total;
    }
    public static boolean has(class_1657 player, OdmUpgradeCatalog.MaterialCost[] costs) {
        if (player == null) return false;
        if (player.method_7337()) return true;
        for (Map.Entry<String, Integer> entry : OdmCost1968.totals(costs).entrySet()) {
            if (count(player, entry.getKey()) < entry.getValue()) return false;
        }
        return true;
    }
    public static boolean charge(class_1657 player, OdmUpgradeCatalog.MaterialCost[] costs) {
        // The full check runs before anything is removed, so a failed charge leaves the inventory
        // untouched.
        if (!has(player, costs)) return false;
        if (player.method_7337()) return true;
        class_1661 inventory = player.method_31548();
        for (Map.Entry<String, Integer> entry : OdmCost1968.totals(costs).entrySet()) {
            int remaining = entry.getValue();
            // Slots are drained in index order until the merged amount for this item is reached.
            for (int slot = 0; slot < inventory.method_5439() && remaining > 0; slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (stack.method_7960() || !entry.getKey().equals(class_7923.field_41178.method_10221(stack.method_7909()).toString())) continue;
                int used = Math.min(remaining, stack.method_7947());
                stack.method_7934(used);
                remaining -= used;
            }
        }
        // The inventory is marked changed once, after all items have been removed.
        inventory.method_5431();
        return true;
    }
    public static class_2561 describe(OdmUpgradeCatalog.MaterialCost[] costs) {
        class_5250 text = class_2561.method_43470("");
        int count = 0;
        for (Map.Entry<String, Integer> entry : OdmCost1968.totals(costs).entrySet()) {
            // The separator goes before every entry except the first, as in "2x A | 3x B".
            if (count++ > 0) text.method_10852(class_2561.method_43470(" | "));
            text.method_10852(class_2561.method_43470(entry.getValue() + "x ")).method_10852(icon(entry.getKey()).method_7964());
        }
        // No valid cost entries means the translated "free" message is shown instead of an empty
        // line.
        return count == 0 ? class_2561.method_43471("message.re-legal-aot.odm_station.free") : text;
    }
}
