// Stand-in for Fabric API's EntityRendererRegistry: keeps the renderer factory registered per entity type so the host can look it up.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new ConcurrentHashMap<>();

    private EntityRendererRegistry() {}

    public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> factory) {
        FACTORIES.put(entityType, factory);
    }

    /** The factory registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public static <E extends class_1297> class_5617<E> getFactory(class_1299<E> entityType) {
        return (class_5617<E>) FACTORIES.get(entityType);
    }
}
