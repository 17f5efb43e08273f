// Stand-in for the titan mod's FlyingThunderSpearTracker (client): the thunder spears in flight, drawn until they hit.
package daot;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class FlyingThunderSpearTracker {
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/thunder_spear.png");

    private FlyingThunderSpearTracker() {}

    /** Draws the spears in flight with the spear texture; drawing does nothing here. */
    public static void render(class_4587 poseStack, class_4597 bufferSource, float partialTick) {
        class_1921.method_23578(TEXTURE);
    }
}
