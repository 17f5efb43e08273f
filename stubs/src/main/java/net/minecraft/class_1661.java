// Stand-in for Minecraft's PlayerInventory (class_1661): a player's 36 main slots, 4 armor slots and the offhand slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1657 field_7546;
    public int field_7545;
    private final class_1799[] slots = new class_1799[41];
    private int changeCount;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037; }
    public void method_5447(int slot, class_1799 stack) { if (slot >= 0 && slot < slots.length) slots[slot] = stack == null ? class_1799.field_8037 : stack; }

    /** Counts a change, so that screens and the client are updated. */
    public void method_5431() { changeCount++; }

    /**
     * Puts the stack into the main slots: first onto stacks of the same item and components, then into empty slots.
     * The stack shrinks by what went in; true when anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 there = slots[i];
            if (there.method_7960() || !sameKind(there, stack)) continue;
            int moved = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
            if (moved <= 0) continue;
            there.method_7933(moved);
            stack.method_7934(moved);
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (!slots[i].method_7960()) continue;
            int moved = Math.min(stack.method_7947(), stack.method_7914());
            class_1799 placed = stack.method_7972();
            placed.method_7939(moved);
            slots[i] = placed;
            stack.method_7934(moved);
        }
        if (stack.method_7947() != before) method_5431();
        return stack.method_7947() < before;
    }

    private static boolean sameKind(class_1799 a, class_1799 b) {
        return class_1799.method_31577(a, b);
    }
}
