// Stand-in for the Royal Attire (los_gear) mod's OdmGasLink: reads and spends the gas of a worn ODM gear stack.
package cn.blockforge.royalattire.item;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class OdmGasLink {
    private OdmGasLink() {}

    public static int gas(class_1799 stack) {
        return stack != null && stack.method_7909() instanceof OdmGearItem ? OdmGearItem.getGas(stack) : 0;
    }

    /** Spends gas from an ODM gear stack; creative players spend none. */
    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        if (stack == null || !(stack.method_7909() instanceof OdmGearItem)) return false;
        if (player != null && player.method_7337()) return true;
        int gas = OdmGearItem.getGas(stack);
        if (gas < amount) return false;
        OdmGearItem.setGas(stack, gas - amount);
        return true;
    }
}
