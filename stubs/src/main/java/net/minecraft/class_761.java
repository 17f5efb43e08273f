// Stand-in for Minecraft's WorldRenderer (class_761): draws the world; its box-outline helper does nothing here.
package net.minecraft;

public class class_761 {
    public static void method_22980(class_4587 matrices, class_4588 vertexConsumer, double x1, double y1, double z1,
            double x2, double y2, double z2, float red, float green, float blue, float alpha) {
    }
}
