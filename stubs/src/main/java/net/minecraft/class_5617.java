// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context (class_5618): builds a renderer for an entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        private final Map<class_5601, class_630> parts = new HashMap<>();

        public class_5618() {}

        /** Makes a baked model part available under its layer. */
        public void putPart(class_5601 layer, class_630 part) { parts.put(layer, part); }

        /** The model part baked for the layer (an empty part if none was provided). */
        public class_630 method_32167(class_5601 layer) { return parts.computeIfAbsent(layer, l -> new class_630(new HashMap<>())); }
    }
}
