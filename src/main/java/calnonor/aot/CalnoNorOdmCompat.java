/*
 * Makes sure a living entity carries an ODM harness with gear inside. An empty or wrong-typed
 * harness in equipment slot field_6174 is replaced, then an empty or wrong-typed gear stack inside
 * it, and the gear is returned for the caller to use. A null entity yields the empty stack.
 */
package calnonor.aot;

import daot.DannysAot;
import daot.ODMGearItem;
import daot.ODMHarnessItem;
import daot.OdmHarness;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class CalnoNorOdmCompat {
    private CalnoNorOdmCompat() {}

    public static class_1799 equip(class_1309 entity) {
        if (entity == null) {
            return class_1799.field_8037;
        }
        class_1799 harness = OdmHarness.getHarness(entity);
        if (harness.method_7960() || !(harness.method_7909() instanceof ODMHarnessItem)) {
            harness = new class_1799(DannysAot.ODM_HARNESS);
            entity.method_5673(class_1304.field_6174, harness);
        }
        class_1799 gear = OdmHarness.getGear(harness);
        if (gear.method_7960() || !(gear.method_7909() instanceof ODMGearItem)) {
            // Gear added here gets no setGasOnGear call. newHarnessWithFullGas, by contrast, fills
            // its gear to getMaxGasForGear before attaching it.
            gear = new class_1799(DannysAot.ODM_GEAR);
            OdmHarness.setGear(harness, gear);
        }
        return gear;
    }

    public static class_1799 gear(class_1309 entity) {
        return entity == null ? class_1799.field_8037 : OdmHarness.getGear(entity);
    }

    public static class_1799 newHarnessWithFullGas() {
        class_1799 harness = new class_1799(DannysAot.ODM_HARNESS);
        class_1799 gear = new class_1799(DannysAot.ODM_GEAR);
        DannysAot.setGasOnGear(gear, DannysAot.getMaxGasForGear(gear));
        OdmHarness.setGear(harness, gear);
        return harness;
    }
}
