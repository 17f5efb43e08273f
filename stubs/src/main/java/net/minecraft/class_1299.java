// Stand-in for Minecraft's EntityType (class_1299): a factory for one kind of entity, with its size and id.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private class_2960 id;

    public class_1299(class_4049<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
    public float method_17685() { return width; }
    public float method_17686() { return height; }
    public void setId(class_2960 id) { this.id = id; }
    public class_2960 id() { return id; }
    @Override public String toString() { return id == null ? "entity" : id.toString(); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
