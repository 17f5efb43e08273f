// Stand-in for Minecraft's EntityDimensions (class_4048): an entity's width and height.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186) {
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height); }
    public class_4048 method_18383(float ratio) { return ratio == 1.0F ? this : new class_4048(comp_2185 * ratio, comp_2186 * ratio); }
}
