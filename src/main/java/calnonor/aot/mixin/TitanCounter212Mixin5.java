/*
 * Replaces the value of every class_2945.method_12778 call in the Armored titan with what
 * CooldownPolicy212.tracked returns for that entity, key and value.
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
@Mixin(targets = "daot.ArmoredTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin5
{
    /**
     * The stomp, kick and heavy key names are given to the policy alongside the ids armored.1 to
     * armored.3, listed in the same order.
     */
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "DATA_STOMP_COOLDOWN", "DATA_KICK_COOLDOWN", "DATA_HEAVY_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {"armored.1", "armored.2", "armored.3"};

    /**
     * require = 1 makes loading fail if the Armored titan makes no such call.
     */
    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
