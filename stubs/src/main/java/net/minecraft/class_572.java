// Stand-in for Minecraft's BipedEntityModel (class_572): a humanoid model built from a root model part.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    protected final class_630 root;

    public class_572(class_630 root) { this.root = root; }
}
