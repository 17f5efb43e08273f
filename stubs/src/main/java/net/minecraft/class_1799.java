// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and a map of components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a stack's components in one map copied from its item's defaults at construction, while
 * Minecraft keeps only the stack's changes, layered over the item's defaults.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.defaultComponents());
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    public void method_7933(int amount) { method_7939(count + amount); }
    public void method_7934(int amount) { method_7933(-amount); }
    public int method_7914() { return method_7960() ? 64 : item.method_7882(); }

    /**
     * Wears the item by amount when it has a max_damage component (not for creative players); at max
     * damage one item breaks and the callback hears of it.
     */
    public void method_7970(int amount, class_3218 world, class_3222 player, java.util.function.Consumer<class_1792> breakCallback) {
        int max = method_57825(class_9334.field_50072, 0);
        // Unlike Minecraft, this skips the unbreakable component, the Unbreaking enchantment and
        // the durability advancement trigger, so every point of amount is applied.
        if (max <= 0 || method_7960() || amount <= 0 || player != null && player.method_7337()) return;
        int damage = method_57825(class_9334.field_49629, 0) + amount;
        if (damage < max) {
            method_57379(class_9334.field_49629, damage);
            return;
        }
        class_1792 broken = method_7909();
        method_7934(1);
        // Minecraft leaves a broken stack's damage at max damage instead of resetting it to 0.
        method_57379(class_9334.field_49629, 0);
        breakCallback.accept(broken);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }
    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) { return this == field_8037 ? null : (T) components.remove(type); }

    /** Same item and same components (the count may differ). */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public class_2561 method_7964() { return method_7909().method_7864(this); }

    @Override public String toString() { return method_7947() + " " + method_7909(); }

    /** How this stack's components differ from its item's defaults. */
    public class_9326 method_57380() {
        Map<class_9331<?>, java.util.Optional<Object>> changes = new LinkedHashMap<>();
        Map<class_9331<?>, Object> defaults = method_7960() ? Map.of() : item.defaultComponents();
        components.forEach((type, value) -> { if (!value.equals(defaults.get(type))) changes.put(type, java.util.Optional.of(value)); });
        defaults.keySet().forEach(type -> { if (!components.containsKey(type)) changes.put(type, java.util.Optional.empty()); });
        return new class_9326(changes);
    }

    /** Applies changes: set types take the new value, removed types are dropped. */
    public void method_57366(class_9326 changes) {
        if (this == field_8037) return;
        changes.changes.forEach((type, value) -> { if (value.isPresent()) components.put(type, value.get()); else components.remove(type); });
    }
}
