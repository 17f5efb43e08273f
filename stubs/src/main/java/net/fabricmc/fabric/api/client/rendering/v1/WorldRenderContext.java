// Stand-in for Fabric API's WorldRenderContext: what a world render event sees (camera, matrices, consumers, tick counter, world).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9779;

public interface WorldRenderContext {
    class_4184 camera();

    class_4587 matrixStack();

    class_4597 consumers();

    class_9779 tickCounter();

    class_638 world();
}
