/*
 * Rewrites each value that the target titan entity writes to a class_2945 tracker through
 * method_12778. The call is wrapped in every method of the entity. The entity, tracker, key and
 * raw value go with the two arrays below to CooldownPolicy212.tracked, and whatever that returns
 * is what the original call writes.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.FemalePlatinumTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin8 {
    /**
     * Three key names that go, in this order, to CooldownPolicy212.tracked alongside the ids
     * below.
     */
    @Unique private static final String[] BALANCE_KEYS212 = {"DATA_PIERCING", "DATA_FIELD", "DATA_GIANT"};
    @Unique private static final String[] BALANCE_IDS212 = {"warhammer.4", "warhammer.5", "warhammer.8"};

    /**
     * The "*" selector matches every method of the target, and require = 1 makes mixin application
     * fail if no such call is found.
     */
    @WrapOperation(method = "*", require = 1,
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"))
    private void tracked212(class_2945 tracker, class_2940<?> key, Object raw, Operation<Void> original) {
        // The double cast is needed because the mixin class is unrelated to class_1297 at compile
        // time, while at runtime this is the entity instance.
        original.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key, raw,
            BALANCE_KEYS212, BALANCE_IDS212));
    }
}
