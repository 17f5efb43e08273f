/*
 * Passes each value that the test shifter entity hands to class_2945.method_12778 through
 * CooldownPolicy212.tracked, and stores the result.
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

@SuppressWarnings("MissingUnique")
@Mixin(targets = "daot.TestShifterTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin6
{
    /**
     * Four key names for pounce, kickback, barrage and chomp are passed with jaw.1, jaw.2, jaw.3
     * and jaw.5; no jaw.4 entry is listed.
     */
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "DATA_POUNCE_COOLDOWN", "DATA_KICKBACK_COOLDOWN",
            "DATA_BARRAGE_COOLDOWN", "DATA_CHOMP_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {"jaw.1", "jaw.2", "jaw.3", "jaw.5"};

    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        // Keys outside these arrays still reach the policy, because the wrapper forwards every
        // call regardless of key.
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
