// Stand-in for Minecraft's AttributeContainer (class_5131): the attribute instances of one living entity, made from its defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final class_5132 defaults;
    private final Map<class_6880<class_1320>, class_1324> custom = new HashMap<>();
    private java.util.function.Consumer<class_1324> listener = instance -> {};

    public class_5131(class_5132 defaults) { this.defaults = defaults; }

    /** Called whenever an instance's base value or modifiers change (the owner re-clamps its health). */
    public void onUpdate(java.util.function.Consumer<class_1324> listener) { this.listener = listener; }

    public class_1324 method_45329(class_6880<class_1320> attribute) {
        return custom.computeIfAbsent(attribute, a -> defaults.method_27310(a) ? defaults.createInstance(a, i -> listener.accept(i)) : null);
    }
    public boolean method_45331(class_6880<class_1320> attribute) { return custom.get(attribute) != null || defaults.method_27310(attribute); }
    public double method_45327(class_6880<class_1320> attribute) {
        class_1324 instance = custom.get(attribute);
        return instance != null ? instance.method_6194() : defaults.method_26862(attribute);
    }
    public double method_45330(class_6880<class_1320> attribute) {
        class_1324 instance = custom.get(attribute);
        return instance != null ? instance.method_6201() : defaults.method_26864(attribute);
    }
}
