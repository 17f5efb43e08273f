// Stand-in for Minecraft's ChunkGenerator (class_2794): makes a dimension's terrain; this base one generates nothing.
package net.minecraft;

public abstract class class_2794 {
    /** The terrain height at a column; with no terrain it is the bottom of the world. Generators override it. */
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) { return world.method_31607(); }
}
