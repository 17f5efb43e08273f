// Stand-in for the Royal Attire (los_gear) mod's ThunderSpearBagBlock: the placed bag block; broken, it drops a bag item keeping its spears.
package cn.blockforge.royalattire.block;

import cn.blockforge.royalattire.RoyalAttire;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class ThunderSpearBagBlock extends class_2248 {
    public ThunderSpearBagBlock(class_4970.class_2251 settings) { super(settings); }

    public ThunderSpearBagBlockEntity createBlockEntity(class_2338 pos, class_2680 state) {
        return new ThunderSpearBagBlockEntity(pos, state);
    }

    /** The bag item dropped for this block entity, holding its spears. */
    public class_1799 dropStack(ThunderSpearBagBlockEntity entity) {
        class_1799 stack = new class_1799(RoyalAttire.THUNDER_SPEAR_BAG_ITEM);
        RoyalAttire.setStoredSpears(stack, entity.getStoredSpears());
        return stack;
    }
}
