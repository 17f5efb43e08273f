// Stand-in for Minecraft's Registry (class_2378): named entries, looked up by id in both directions.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    /** Adds one entry under its id; a second entry under the same id is refused. */
    void add(class_2960 id, T entry);

    class_2960 method_10221(T entry);

    T method_10223(class_2960 id);
}
