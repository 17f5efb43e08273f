// Stand-in for Minecraft's WorldAccess (class_1936): a world (or a piece of one being generated) that can be read and written.
package net.minecraft;

public interface class_1936 extends class_1922 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
