// Stand-in for the titan mod's ThunderSpearAttachmentRenderer (client): draws the thunder spear mounted on a blade handle; drawing does nothing here.
package daot;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class ThunderSpearAttachmentRenderer {
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/item/thunder_spear.png");

    private ThunderSpearAttachmentRenderer() {}

    /** Draws the spear mounted on the blade stack's handle with the spear texture; drawing does nothing here. */
    public static void render(class_1799 blade, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        class_1921.method_23578(TEXTURE);
    }
}
