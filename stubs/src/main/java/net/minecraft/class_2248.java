// Stand-in for Minecraft's Block (class_2248): a block kind with its default state and its item.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_2248 extends class_4970 implements class_1935 {
    private class_2680 defaultState;
    /** The block tags this block belongs to. */
    final Set<class_6862<class_2248>> tags = new HashSet<>();
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        this.defaultState = new class_2680(this, java.util.Map.of());
    }

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    /** The item of this block (a block item registered for it), or air. */
    @Override public class_1792 method_8389() { return item == null ? class_1802.field_8162 : item; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
