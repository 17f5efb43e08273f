// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): the default attribute values of an entity type, and its builder.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> bases;

    class_5132(Map<class_6880<class_1320>, Double> bases) { this.bases = Map.copyOf(bases); }

    public boolean method_27310(class_6880<class_1320> attribute) { return bases.containsKey(attribute); }
    private double require(class_6880<class_1320> attribute) {
        Double base = bases.get(attribute);
        // Minecraft names the attribute by its registry id in this message; this stub appends the
        // attribute value itself.
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + attribute.comp_349());
        return base;
    }
    public double method_26864(class_6880<class_1320> attribute) { return require(attribute); }
    public double method_26862(class_6880<class_1320> attribute) { return attribute.comp_349().method_6165(require(attribute)); }
    public class_1324 createInstance(class_6880<class_1320> attribute, Consumer<class_1324> onUpdate) {
        class_1324 instance = new class_1324(attribute, onUpdate);
        instance.method_6192(require(attribute));
        return instance;
    }

    public static class_5133 method_26861() { return new class_5133(); }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> bases = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) { bases.put(attribute, attribute.comp_349().method_6169()); return this; }
        public class_5133 method_26868(class_6880<class_1320> attribute, double base) { bases.put(attribute, base); return this; }
        public class_5132 method_26866() { return new class_5132(bases); }
    }
}
