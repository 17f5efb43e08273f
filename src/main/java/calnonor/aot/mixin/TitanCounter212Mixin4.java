/*
 * Filters every class_2945.method_12778 call in the Attack titan through
 * CooldownPolicy212.tracked, storing the returned value in place of the one the entity passed.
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
@Mixin(targets = "daot.AttackTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin4
{
    /**
     * Five key names are passed with five ids. The three BORROWED entries carry warhammer ids,
     * while heavy and berserk carry attack ids.
     */
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "CALNONOR_HEAVY_COOLDOWN", "CALNONOR_BERSERK_COOLDOWN", "CALNONOR_BORROWED_PIERCING_COOLDOWN",
            "CALNONOR_BORROWED_FIELD_COOLDOWN", "CALNONOR_BORROWED_GIANT_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {
            "attack.4", "attack.9", "warhammer.4", "warhammer.5", "warhammer.8"};

    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of class_1297; at runtime this is the Attack titan.
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
