// Stand-in for Minecraft's EntityModel (class_583): an entity model; posing and drawing do nothing here.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    protected class_583() {}
}
