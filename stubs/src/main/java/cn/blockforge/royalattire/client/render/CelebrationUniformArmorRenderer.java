// Stand-in for the Royal Attire (los_gear) mod's CelebrationUniformArmorRenderer: draws the celebration uniform armor on an entity (draws nothing here).
package cn.blockforge.royalattire.client.render;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;

public class CelebrationUniformArmorRenderer {
    public void render(class_4587 matrices, class_4597 buffers, class_1799 stack, class_1309 entity, class_1304 slot, int light, class_572<?> model) {}
}
