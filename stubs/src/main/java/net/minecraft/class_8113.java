// Stand-in for Minecraft's DisplayEntity (class_8113): an entity that only shows something (a block, item or text).
package net.minecraft;

public class class_8113 extends class_1297 {
    public class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    // Stand-in for Minecraft's DisplayEntity.BlockDisplayEntity (class_8113.class_8115): shows a block.
    public static class class_8115 extends class_8113 {
        public class_8115(class_1299<?> type, class_1937 world) { super(type, world); }
    }
}
