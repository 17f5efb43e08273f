// Stand-in for the Royal Attire (los_gear) mod's ThunderSpearBagItem: places the bag block, moving the item's spears into it.
package cn.blockforge.royalattire.item;

import cn.blockforge.royalattire.RoyalAttire;
import cn.blockforge.royalattire.block.ThunderSpearBagBlock;
import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public class ThunderSpearBagItem extends class_1747 {
    private final ThunderSpearBagBlock bag;

    public ThunderSpearBagItem(ThunderSpearBagBlock block, class_1792.class_1793 settings) {
        super(block, settings);
        this.bag = block;
    }

    /** Places the bag against the clicked face; the placed bag takes the item's spears and the item is used up. */
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = offset(context.method_8037(), context.method_8038());
        if (!world.method_8320(pos).method_26215()) return class_1269.field_5814;
        class_2680 state = bag.method_9564();
        if (!world.method_8652(pos, state, 3)) return class_1269.field_5814;
        ThunderSpearBagBlockEntity entity = bag.createBlockEntity(pos, state);
        world.method_8438(entity);
        class_1799 stack = context.method_8041();
        entity.setStoredSpears(RoyalAttire.getStoredSpears(stack));
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    private static class_2338 offset(class_2338 pos, class_2350 side) {
        return switch (side) {
            case field_11033 -> pos.method_10069(0, -1, 0);
            case field_11036 -> pos.method_10069(0, 1, 0);
            case field_11043 -> pos.method_10069(0, 0, -1);
            case field_11035 -> pos.method_10069(0, 0, 1);
            case field_11039 -> pos.method_10069(-1, 0, 0);
            case field_11034 -> pos.method_10069(1, 0, 0);
        };
    }
}
