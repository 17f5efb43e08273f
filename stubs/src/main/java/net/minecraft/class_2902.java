// Stand-in for Minecraft's Heightmap (class_2902): only its kinds are named here.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    // Stand-in for Minecraft's Heightmap.Type (class_2902.class_2903): which blocks count for the height.
    public enum class_2903 {
        field_13194, field_13202, field_13203
    }
}
