// Stand-in for Minecraft's NbtCompound (class_2487): a map of named values, kept as plain Java data.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10551(String key) { values.remove(key); }
    public Set<String> method_10541() { return values.keySet(); }
    public boolean method_33133() { return values.isEmpty(); }

    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10544(String key, long value) { values.put(key, value); }
    public void method_10548(String key, float value) { values.put(key, value); }
    public void method_10549(String key, double value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_25927(String key, UUID value) { values.put(key, value); }
    public class_2520 method_10566(String key, class_2520 value) { return (class_2520) values.put(key, value); }

    /**
     * Copied in and out here; the game's compound keeps and returns the caller's array itself.
     */
    public void method_10564(String key, long[] value) { values.put(key, value.clone()); }
    public long[] method_10565(String key) { return values.get(key) instanceof long[] a ? a.clone() : new long[0]; }

    /** Copies every entry of the other compound into this one (replacing entries with the same key). */
    public class_2487 method_10543(class_2487 other) {
        // The game merges a nested compound into one already under the key; here the entry is
        // replaced.
        other.method_10707().values.forEach(values::put);
        return this;
    }

    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long method_10537(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float method_10583(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0F; }
    public double method_10574(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0D; }
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }
    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID uuid) return uuid;
        throw new IllegalArgumentException("Expected UUID-Tag to be of type int array");
    }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public class_2520 method_10580(String key) {
        Object value = values.get(key);
        // Typed putters store plain Java values here, so this returns null for them; the game
        // returns their NBT element.
        return value instanceof class_2520 element ? element : null;
    }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.method_10707() : v instanceof long[] a ? a.clone() : v));
        return copy;
    }

    @Override public String toString() { return values.toString(); }
    @Override public boolean equals(Object o) { return o instanceof class_2487 other && values.equals(other.values); }
    @Override public int hashCode() { return values.hashCode(); }
}
