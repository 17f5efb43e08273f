// Stand-in for the Royal Attire (los_gear) mod's DannyOdmChestPlateFeature: a player render feature drawing the ODM chest plate (draws nothing here).
package cn.blockforge.royalattire.client.render;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

public class DannyOdmChestPlateFeature {
    public void render(class_4587 matrices, class_4597 buffers, int light, class_742 player, float limbSwing, float limbSwingAmount,
            float tickDelta, float ageInTicks, float headYaw, float headPitch) {}
}
