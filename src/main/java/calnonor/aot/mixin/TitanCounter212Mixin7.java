/*
 * Routes every class_2945.method_12778 call in the Cart shifter entity through
 * CooldownPolicy212.tracked and stores the returned value. Two key names, for the boulder and
 * cannon cooldowns, are listed with the ids cart.2 and cart.8.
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
@Mixin(targets = "daot.CartShifterTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin7
{
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "DATA_BOULDER_COOLDOWN", "DATA_CANNON_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {"cart.2", "cart.8"};

    /**
     * Because method is "*", a call in any method of the entity is wrapped; require = 1 makes
     * loading fail when there are none.
     */
    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
