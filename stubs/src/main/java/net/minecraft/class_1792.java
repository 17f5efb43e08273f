// Stand-in for Minecraft's Item (class_1792): an item kind with its settings (stack size, rarity, default components).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    private final Map<class_9331<?>, Object> components;
    private final int maxCount;
    private final class_1814 rarity;

    public class_1792(class_1793 settings) {
        this.components = new LinkedHashMap<>(settings.components);
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
    }

    @Override public class_1792 method_8389() { return this; }

    /** The components every new stack of this item starts with. */
    public Map<class_9331<?>, Object> defaultComponents() { return components; }
    public int method_7882() { return maxCount; }
    public class_1814 rarity() { return rarity; }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); }

    // Use: by default an item is not used over time and using it does nothing.
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1271.method_22430(user.method_5998(hand)); }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return stack; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    // Stand-in for Minecraft's Item.Settings (class_1792.class_1793): the settings an item is built with.
    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

    }
}
