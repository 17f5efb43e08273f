// Stand-in for Minecraft's ShapeContext (class_3726): who a shape is asked for (an entity, or nobody).
package net.minecraft;

public interface class_3726 {
    static class_3726 method_16194() { return Absent.INSTANCE; }

    /** The context of no entity. */
    enum Absent implements class_3726 { INSTANCE }
}
