// Stand-in for Minecraft's EntityType (class_1299): a factory for one kind of entity, with its size and id.
package net.minecraft;

public class class_1299<T extends class_1297> {
    // The vanilla entity types the project looks up by id: the journeys' anchor stands and the Uri elder.
    public static final class_1299<class_1531> field_6131 = vanilla("armor_stand", class_1531::new, 0.5F, 1.975F);
    public static final class_1299<class_1646> field_6077 = vanilla("villager", class_1646::new, 0.6F, 1.95F);

    private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), new class_1299<>(factory, width, height));
    }

    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private class_2960 id;

    public class_1299(class_4049<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /**
     * This stub only guards against a null factory; Minecraft's method also returns null when the
     * type is not enabled by the world's feature flags.
     */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
    public float method_17685() { return width; }
    public float method_17686() { return height; }
    public void setId(class_2960 id) { this.id = id; }
    public class_2960 id() { return id != null ? id : class_7923.field_41177.method_10221(this); }
    @Override public String toString() { return id() == null ? "entity" : id().toString(); }
    /** The type's display name, from the key "entity.<namespace>.<path>". */
    public class_2561 method_5897() { class_2960 key = id(); return class_2561.method_43471(key == null ? "entity" : "entity." + key.method_12836() + "." + key.method_12832()); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    private class_1311 spawnGroup = class_1311.field_17715;
    private int maxTrackingRange = 5;
    private int trackingTickInterval = 3;
    private boolean saveable = true;
    private class_5132 defaultAttributes;

    public class_4048 method_18386() { return class_4048.method_18384(width, height); }
    /** Default attributes registered for this type (Fabric's default attribute registry stores them here). */
    public class_5132 defaultAttributes() { return defaultAttributes; }
    public void setDefaultAttributes(class_5132 attributes) { this.defaultAttributes = attributes; }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F, height = 1.8F;
        private int maxTrackingRange = 5, trackingTickInterval = 3;
        private boolean saveable = true;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) { return new class_1300<>(factory, spawnGroup); }
        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        public class_1300<T> method_27299(int range) { this.maxTrackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { this.trackingTickInterval = interval; return this; }
        public class_1300<T> method_5904() { this.saveable = false; return this; }
        /**
         * The name is ignored in this stub, whereas Minecraft's builder uses it to look up the
         * data-fixer type of a saveable entity.
         */
        public class_1299<T> method_5905(String name) {
            class_1299<T> type = new class_1299<>(factory, width, height);
            type.spawnGroup = spawnGroup;
            type.maxTrackingRange = maxTrackingRange;
            type.trackingTickInterval = trackingTickInterval;
            type.saveable = saveable;
            return type;
        }
    }
}
