// Stand-in for Minecraft's ArrowEntity (class_1667): an arrow.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) { super(type, world); }
}
