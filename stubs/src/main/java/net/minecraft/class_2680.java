// Stand-in for Minecraft's BlockState (class_2680): a block together with its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }
    public boolean method_26215() { return block.settings.air; }
    public float method_26214(class_1922 world, class_2338 pos) { return block.settings.hardness; }

    /** Whether the given face is a full solid square (true for full solid cubes). */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) { return block.settings.fullCube && block.settings.collidable; }

    /**
     * Full cube or empty only; the game returns the block's real shape.
     */
    public class_265 method_26220(class_1922 world, class_2338 pos) { return block.settings.collidable ? class_265.FULL : class_265.EMPTY; }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.method_11898().stream().filter(value::equals).findFirst().orElseThrow();
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        // Accepts any property and value and makes a new object; the game throws for unknown ones
        // and returns a shared state.
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new class_2680(block, next);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
