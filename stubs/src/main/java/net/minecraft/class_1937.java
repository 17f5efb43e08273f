// Stand-in for Minecraft's World (class_1937): the entities in one world, its time and its side.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;
    protected final List<class_1297> entities = new ArrayList<>();
    private long time;

    protected class_1937(boolean client) { this.field_9236 = client; }

    public boolean method_8608() { return field_9236; }
    public abstract MinecraftServer method_8503();
    public abstract class_1928 method_8450();
    public long method_8510() { return time; }
    public long method_8532() { return time; }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) return false;
        entity.method_51502(this);
        entities.add(entity);
        return true;
    }

    /** Called by the entity when it is removed. */
    void removeEntity(class_1297 entity) { entities.remove(entity); }

    public List<class_1297> entities() { return List.copyOf(entities); }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && filter.test(type.cast(entity))) out.add(type.cast(entity));
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) { return method_8390(type, box, e -> !e.method_7325()); }

    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 entity : entities) if (entity != except && entity.method_5829().method_994(box) && filter.test(entity)) out.add(entity);
        return out;
    }

    /** One game tick: advances the time and ticks every entity present at its start. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
    }
}
