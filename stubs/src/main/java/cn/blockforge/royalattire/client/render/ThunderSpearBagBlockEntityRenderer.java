// Stand-in for the Royal Attire (los_gear) mod's ThunderSpearBagBlockEntityRenderer: draws a placed thunder spear bag (draws nothing here).
package cn.blockforge.royalattire.client.render;

import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class ThunderSpearBagBlockEntityRenderer {
    public void render(ThunderSpearBagBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 buffers, int light, int overlay) {}
}
