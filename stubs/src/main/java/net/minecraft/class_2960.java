// Stand-in for Minecraft's Identifier (class_2960): a namespace:path pair.
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /**
     * Nothing is checked here, while Minecraft throws on invalid characters and its try-parse
     * variant then gives null.
     */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_12829(String id) {
        try { return method_60654(id); } catch (RuntimeException e) { return null; }
    }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }
    public String method_42094() { return namespace + "." + path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path); }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
    @Override public int compareTo(class_2960 other) { return toString().compareTo(other.toString()); }
}
