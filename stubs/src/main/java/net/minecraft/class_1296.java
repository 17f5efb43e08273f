// Stand-in for Minecraft's PassiveEntity (class_1296): a mob that is not hostile.
package net.minecraft;

public class class_1296 extends class_1314 {
    public class_1296(class_1299<? extends class_1296> type, class_1937 world) { super(type, world); }
}
