// Stand-in for Minecraft's ModelPart (class_630): a model part with named children; drawing does nothing here.
package net.minecraft;

import java.util.Map;

public final class class_630 {
    private final Map<String, class_630> children;

    public class_630(Map<String, class_630> children) { this.children = children; }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }
}
