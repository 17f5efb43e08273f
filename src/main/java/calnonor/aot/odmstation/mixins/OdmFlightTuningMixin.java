/*
 * Scales two client-side ODMTickHandler values by upgrade factors read from the local player's
 * active gear: the base pull speed by both the gas and cable pull factors, and the maximum hook
 * distance by the cable range factor. Each wrapped call looks the gear up again, so nothing is
 * cached between calls.
 */
package calnonor.aot.odmstation.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.ODMTickHandler;

import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.loskay1979.LosKayEquipment1979;
import calnonor.aot.odmstation.OdmTuningData;

/**
 * Applies gas pull and cable range to client-side RL AOT movement/rendering,
 * based on the local player's active gear.
 */
@Mixin(value = ODMTickHandler.class, remap = false, priority = 2200)
public abstract class OdmFlightTuningMixin {
    /**
     * Returns the gear from LosKayEquipment1979.active, or class_1799.field_8037 while the client
     * or its field_1724 player is null, so the wrappers never pass null to OdmTuningData.
     */
    private static class_1799 calnonor$gear() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null
                ? LosKayEquipment1979.active(client.field_1724)
                : class_1799.field_8037;
    }

    @WrapMethod(method = "getBasePullSpeed", remap = false)
    private static double calnonor$pull(Operation<Double> original) {
        // original.call() runs the wrapped method first, so the factors multiply its result; for
        // example, base 2.0 with gas pull 1.1 and cable pull 0.9 gives 2.0 × 1.1 × 0.9 = 1.98.
        double value = original.call();
        class_1799 gear = calnonor$gear();
        return value * OdmTuningData.upgrade(gear, "gas").pull()
                * OdmTuningData.upgrade(gear, "cable").pull();
    }

    @WrapMethod(method = "getMaxHookDistance", remap = false)
    private static double calnonor$range(Operation<Double> original) {
        return original.call() * OdmTuningData.upgrade(calnonor$gear(), "cable").range();
    }
}
