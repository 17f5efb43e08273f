// Stand-in for Minecraft's RenderTickCounter (class_9779): the partial tick of the frame being drawn.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    static class_9779 of(float tickDelta) { return ignoreFreeze -> tickDelta; }
}
