// Stand-in for Minecraft's Drawable (class_4068): something that draws itself into a DrawContext.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
