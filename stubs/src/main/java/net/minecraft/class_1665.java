// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): an arrow-like projectile that can stick.
package net.minecraft;

public class class_1665 extends class_1676 {
    public class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }
}
