// Stand-in for Minecraft's Registries (class_7923): the game's registries, each a plain id <-> entry map.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new Simple<>(null);
    public static final class_2378<class_1792> field_41178 = new Simple<>(class_2960.method_60656("air"));
    public static final class_2378<class_2248> field_41175 = new Simple<>(class_2960.method_60656("air"));
    public static final class_2378<class_3414> field_41172 = new Simple<>(null);
    public static final class_2378<class_9331<?>> field_49658 = new Simple<>(null);
    public static final class_2378<class_1761> field_44687 = new Simple<>(null);

    static {
        // Loads the vanilla content so that its entries are registered before any lookup.
        Object[] vanilla = {class_1802.field_8162, class_2246.field_10124, class_3417.field_14733, class_9334.field_49628, class_1299.field_6131};
    }

    private class_7923() {}

    /** A registry kept in insertion order; an unknown id reads as the default entry's value (or null). */
    private static final class Simple<T> implements class_2378<T> {
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();
        private final class_2960 defaultId;

        Simple(class_2960 defaultId) { this.defaultId = defaultId; }

        @Override public void add(class_2960 id, T entry) {
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
            byId.put(id, entry);
            ids.put(entry, id);
        }

        @Override public class_2960 method_10221(T entry) { return ids.getOrDefault(entry, defaultId); }
        @Override public T method_10223(class_2960 id) {
            T entry = id == null ? null : byId.get(id);
            return entry != null || defaultId == null ? entry : byId.get(defaultId);
        }
        @Override public Iterator<T> iterator() { return java.util.Collections.unmodifiableCollection(byId.values()).iterator(); }
    }
}
