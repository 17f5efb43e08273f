/*
 * Filters every class_2945.method_12778 call made by the founding titan entity through
 * CooldownPolicy212.tracked. The policy receives the entity, the call's key and value, and this
 * class's name and id arrays; the value it returns is what gets stored.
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
@Mixin(targets = "calnonor.aot.CalnoNorFoundingTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin10
{
    /**
     * Four key names are passed alongside four ids: three warhammer ids plus one founding id.
     */
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "DATA_PIERCING_COOLDOWN", "DATA_FIELD_COOLDOWN",
            "DATA_GIANT_COOLDOWN", "DATA_COLOSSAL_COMMAND_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {"warhammer.4", "warhammer.5", "warhammer.8",
            "founding.colossal_command"};

    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
