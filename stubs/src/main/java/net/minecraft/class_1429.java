// Stand-in for Minecraft's AnimalEntity (class_1429): a passive animal.
package net.minecraft;

public class class_1429 extends class_1296 {
    public class_1429(class_1299<? extends class_1429> type, class_1937 world) { super(type, world); }
}
