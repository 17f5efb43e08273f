/*
 * Passes every write to the Beast titan's beastRoarCooldownTicks field, in any of its methods,
 * through CooldownPolicy212.started with the ability id beast.4, and stores the returned value
 * instead.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.BeastTitanEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.settings.CooldownPolicy212;

@SuppressWarnings("MissingUnique")
@Mixin(targets = "daot.BeastTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin1
{
    /**
     * Loading fails if no method of the Beast titan writes this field, because require is 1.
     */
    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/BeastTitanEntity;beastRoarCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_0(BeastTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "beastRoarCooldownTicks", "beast.4", value));
    }

}
