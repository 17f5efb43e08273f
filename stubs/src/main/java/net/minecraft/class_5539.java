// Stand-in for Minecraft's HeightLimitView (class_5539): the lowest and highest block heights of a world.
package net.minecraft;

public interface class_5539 {
    int method_31607();

    /** One above the highest block that can exist. */
    int method_31600();
}
