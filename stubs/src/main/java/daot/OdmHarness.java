// Stand-in for the titan mod's OdmHarness: the ODM harness worn in the chest slot, which carries the ODM gear inside it.
package daot;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_9331;

public final class OdmHarness {
    /** The gear stack held inside a harness stack. */
    private static final class_9331<class_1799> GEAR = new class_9331<>("dannys-aot:odm_gear");

    private OdmHarness() {}

    /** The harness the entity wears (chest slot), or the empty stack. */
    public static class_1799 getHarness(class_1309 entity) {
        if (entity == null) return class_1799.field_8037;
        class_1799 chest = entity.method_6118(class_1304.field_6174);
        return chest.method_7909() instanceof ODMHarnessItem ? chest : class_1799.field_8037;
    }

    public static class_1799 getGear(class_1799 harness) {
        if (harness == null || harness.method_7960()) return class_1799.field_8037;
        return harness.method_57825(GEAR, class_1799.field_8037);
    }

    /** The gear inside the harness the entity wears. */
    public static class_1799 getGear(class_1309 entity) { return getGear(getHarness(entity)); }

    public static void setGear(class_1799 harness, class_1799 gear) {
        if (harness == null || harness.method_7960()) return;
        if (gear == null || gear.method_7960()) harness.method_57381(GEAR); else harness.method_57379(GEAR, gear);
    }
}
