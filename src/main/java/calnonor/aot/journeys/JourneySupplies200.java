/*
 * Checks and takes the journey supply cost of 8 bread and 4 wool from a player's inventory. count
 * scans every slot, ready compares the totals with the cost, and consume takes it stack by stack.
 */
package calnonor.aot.journeys;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

public final class JourneySupplies200 {
    private JourneySupplies200() {}

    public static boolean bread(class_1799 stack) {
        return !stack.method_7960() && class_7923.field_41178.method_10221(stack.method_7909()).toString().equals("minecraft:bread");
    }

    public static boolean wool(class_1799 stack) {
        if (stack.method_7960()) return false;
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        // Any minecraft id ending in _wool counts, so all colors add to the same total.
        return id.startsWith("minecraft:") && id.endsWith("_wool");
    }

    public static int count(class_1657 player, boolean bread) {
        int total = 0;
        var inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (bread ? bread(stack) : wool(stack)) total += stack.method_7947();
        }
        return total;
    }

    public static boolean ready(class_1657 player) { return count(player, true) >= 8 && count(player, false) >= 4; }

    public static boolean consume(class_1657 player) {
        if (!ready(player)) return false;
        // Creative players pass without losing items.
        if (player.method_7337()) return true;
        var inventory = player.method_31548();
        int bread = 8;
        int wool = 4;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Each stack gives up what is still owed. With 8 bread owed and stacks of 5 and 10,
            // the first loses 5 and the second 3, and later bread stacks are skipped. Because
            // ready passed, both amounts reach zero.
            int remove = bread(stack) ? Math.min(bread, stack.method_7947()) : wool(stack) ? Math.min(wool, stack.method_7947()) : 0;
            if (remove == 0) continue;
            if (bread(stack)) bread -= remove; else wool -= remove;
            stack.method_7934(remove);
        }
        // Marks the inventory changed after the in-place decrements.
        inventory.method_5431();
        return true;
    }
}
