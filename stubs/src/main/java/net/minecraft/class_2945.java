// Stand-in for Minecraft's DataTracker (class_2945): an entity's tracked values. An entry no builder defined reads as its type's zero,
// since the mixins that would define such entries are never applied here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<class_2940<?>, Object> values;
    private final class_1297 owner;

    class_2945(class_1297 owner, Map<class_2940<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * Ids come from one counter shared by every entity class, and entityClass is ignored;
     * Minecraft numbers ids within each class hierarchy and caps them.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        Object value = values.get(key);
        return value != null ? (T) value : key.method_12712().zero();
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!value.equals(values.put(key, value)) && owner != null) owner.method_5674(key);
    }

    public boolean method_12790(class_2940<?> key) { return values.containsKey(key); }

    public static class class_9222 {
        private final class_1297 owner;
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_1297 owner) { this.owner = owner; }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Duplicate id value for " + key);
            return this;
        }

        public class_2945 method_56914() { return new class_2945(owner, values); }
    }
}
