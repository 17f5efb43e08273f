// Stand-in for the Royal Attire (los_gear) mod's OdmGearItem: ODM gear whose gas is kept on the stack.
package cn.blockforge.royalattire.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class OdmGearItem extends class_1792 {
    public static final int MAX_GAS = 1000;
    static final String GAS = "Gas";

    public OdmGearItem(class_1792.class_1793 settings) { super(settings); }

    /** The gas left; a stack that never had gas written is full. */
    public static int getGas(class_1799 stack) {
        var data = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        return data.method_10545(GAS) ? data.method_10550(GAS) : MAX_GAS;
    }

    public static void setGas(class_1799 stack, int gas) {
        int value = Math.max(0, Math.min(MAX_GAS, gas));
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10569(GAS, value));
    }

    /** Spends gas; creative players spend none. False when there is not enough. */
    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        if (player != null && player.method_7337()) return true;
        int gas = getGas(stack);
        if (gas < amount) return false;
        setGas(stack, gas - amount);
        return true;
    }
}
