// Stand-in for Minecraft's BlockEntityType (class_2591): the kind of a block entity.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    public class_2591() {}
}
