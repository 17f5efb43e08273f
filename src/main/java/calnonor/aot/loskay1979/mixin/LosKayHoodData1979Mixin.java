/*
 * Wraps setHooded so that custom data present before the call survives it, with the data left
 * after the call merged on top of a saved copy.
 */
package calnonor.aot.loskay1979.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Keeps custom data that setHooded would otherwise drop; values it writes win.
 */
@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.RoyalAttire", remap = false)
public abstract class LosKayHoodData1979Mixin {
    @WrapMethod(method = "setHooded", remap = false)
    private static void calnonor$preserveHoodData(
            class_1799 stack, boolean hooded, Operation<Void> operation) {
        // method_57461 takes a copy of the custom-data compound; a stack without the component
        // reads the default value instead.
        class_2487 saved = stack.method_57825(
                class_9334.field_49628, class_9279.field_49302).method_57461();
        operation.call(stack, hooded);
        // Every key from the data after the call is copied into saved. Keys that setHooded wrote
        // replace the old ones, and keys it dropped come back. For example, saved {a:1,h:0} merged
        // with {h:1} gives {a:1,h:1}.
        saved.method_10543(stack.method_57825(
                class_9334.field_49628, class_9279.field_49302).method_57461());
        // The merged compound is written back as the stack's custom data.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(saved));
    }
}
