// Stand-in for Minecraft's EntityAttributeInstance (class_1324): one attribute of an entity, its base value and modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Recomputes the value from the base value and every modifier on each read, where Minecraft's
 * attribute instance caches the value until a change marks it dirty.
 */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Map<class_2960, class_1322> persistent = new LinkedHashMap<>();
    private final Consumer<class_1324> onUpdate;
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, Consumer<class_1324> onUpdate) {
        this.attribute = attribute;
        this.onUpdate = onUpdate;
        this.baseValue = attribute.comp_349().method_6169();
    }

    public double method_6201() { return baseValue; }
    public void method_6192(double value) {
        if (value == baseValue) return;
        baseValue = value;
        onUpdate.accept(this);
    }

    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }
    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onUpdate.accept(this);
    }
    public void method_26835(class_1322 modifier) {
        method_26837(modifier);
        persistent.put(modifier.comp_2447(), modifier);
    }
    public void method_55696(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
        persistent.put(modifier.comp_2447(), modifier);
        onUpdate.accept(this);
    }
    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        boolean removed = modifiers.remove(id) != null;
        if (removed) onUpdate.accept(this);
        return removed;
    }

    /** Base plus flat additions, then multiplied by (1 + sum of base multipliers), then by each total multiplier; clamped. */
    public double method_6194() {
        double added = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) added += m.comp_2449();
        double value = added;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) value += added * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
        return attribute.comp_349().method_6165(value);
    }
}
