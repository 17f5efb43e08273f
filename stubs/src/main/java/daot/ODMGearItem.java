// Stand-in for the titan mod's ODMGearItem: the ODM gear, whose gas is kept in the stack's custom data.
package daot;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class ODMGearItem extends class_1792 {
    public ODMGearItem(class_1792.class_1793 settings) { super(settings); }

    public static int getGas(class_1799 stack) { return DannysAot.getGasOnGear(stack); }

    /** True when the gear has gas left, or the player is in creative mode. */
    public static boolean hasGas(class_1799 stack, class_1657 player) {
        if (stack == null || !(stack.method_7909() instanceof ODMGearItem)) return false;
        return (player != null && player.method_7337()) || getGas(stack) > 0;
    }

    /** Takes the amount from the gear's gas; false (nothing taken) when there is not enough. Creative players use none. */
    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        if (stack == null || !(stack.method_7909() instanceof ODMGearItem) || amount < 0) return false;
        if (player != null && player.method_7337()) return true;
        int gas = getGas(stack);
        if (gas < amount) return false;
        DannysAot.setGasOnGear(stack, gas - amount);
        return true;
    }
}
