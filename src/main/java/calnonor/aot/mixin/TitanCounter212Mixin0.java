/*
 * Routes the Warhammer titan's cooldown writes through CooldownPolicy212. Three handlers wrap
 * every write to a named cooldown field in any method of the entity. Each stores what
 * CooldownPolicy212.started returns for the field name, ability id and original value. A fourth
 * handler wraps every class_2945.method_12778 call and swaps the value for what
 * CooldownPolicy212.tracked returns, given this entity and the two arrays.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2945;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.settings.CooldownPolicy212;

@SuppressWarnings("MissingUnique")
@Mixin(targets = "daot.WarhammerTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin0
{
    /**
     * method = "*" matches every method in the target; require = 1 makes loading fail if no write
     * to piercingThornsCooldownTicks is found.
     */
    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/WarhammerTitanEntity;piercingThornsCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_0(WarhammerTitanEntity owner, int value, Operation<Void> operation)
    {
        // The write still happens through operation.call, only with the adjusted value, so other
        // wrappers on the same field stay in the chain.
        operation.call(owner, CooldownPolicy212.started(owner, "piercingThornsCooldownTicks", "warhammer.4", value));
    }

    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/WarhammerTitanEntity;spikeFieldCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_1(WarhammerTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "spikeFieldCooldownTicks", "warhammer.5", value));
    }

    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/WarhammerTitanEntity;impaleCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_2(WarhammerTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "impaleCooldownTicks", "warhammer.8", value));
    }

    /**
     * These key names are handed to CooldownPolicy212.tracked together with BALANCE_IDS212; both
     * arrays hold two entries.
     */
    @Unique
    private static final String[] BALANCE_KEYS212 = {
            "CALNONOR_BLOCK_COOLDOWN", "CALNONOR_CONTROL_COOLDOWN"};
    @Unique
    private static final String[] BALANCE_IDS212 = {"warhammer.6", "warhammer.7"};

    @WrapOperation(method = "*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"), require = 1)
    private void tracked212(class_2945 tracker, class_2940<?> key, Object value, Operation<Void> operation)
    {
        // Casting through Object lets the mixin refer to itself as the target entity, which it is
        // at runtime.
        operation.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key,
                value, BALANCE_KEYS212, BALANCE_IDS212));
    }
}
