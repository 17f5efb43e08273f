// Stand-in for Minecraft's RegistryKey (class_5321): the id of an entry together with the id of its registry.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    /** The key of a registry itself (its registry is the root). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return new class_5321<>(class_2960.method_60656("root"), registry);
    }

    public class_2960 method_29177() { return value; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && registry.equals(k.registry) && value.equals(k.value); }
    @Override public int hashCode() { return Objects.hash(registry, value); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
