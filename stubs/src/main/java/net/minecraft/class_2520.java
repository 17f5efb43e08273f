// Stand-in for Minecraft's NbtElement (class_2520): a value stored in NBT.
package net.minecraft;

public interface class_2520 {
    class_2520 method_10707();

    default String method_10714() { return toString(); }
}
