// Stand-in for Minecraft's RenderLayer (class_1921): a named render state (with its texture, if any); the factories build one.
package net.minecraft;

/**
 * A layer here holds only a name and an optional texture and equals any layer with both the same,
 * while Minecraft's layers also carry a vertex format and render phases.
 */
public class class_1921 {
    private final String name;
    private final class_2960 texture;

    protected class_1921(String name, class_2960 texture) { this.name = name; this.texture = texture; }


    public static class_1921 method_23026(class_2960 texture) { return new class_1921("eyes", texture); }

    public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }

    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    public static class_1921 method_29379(class_2960 texture) { return new class_1921("item_entity_translucent_cull", texture); }

    public static class_1921 method_42600(class_2960 texture) { return new class_1921("entity_translucent_emissive", texture); }

    public static class_1921 method_55252(class_2960 texture) { return new class_1921("breeze_eyes", texture); }

    public static class_1921 method_23594() { return new class_1921("lines", null); }

    @Override public boolean equals(Object o) {
        return o instanceof class_1921 l && l.name.equals(name) && java.util.Objects.equals(l.texture, texture);
    }

    @Override public int hashCode() { return java.util.Objects.hash(name, texture); }

    @Override public String toString() { return "RenderLayer[" + name + (texture == null ? "" : ", " + texture) + "]"; }
}
