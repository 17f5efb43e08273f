/*
 * Wraps every write to the Colossal titan's steam, kick and arm-drag cooldown fields, in any
 * method. The stored value is what CooldownPolicy212.started returns for the field name, its
 * colossal ability id and the value the entity meant to write.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.ColossalTitanEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.settings.CooldownPolicy212;

@SuppressWarnings("MissingUnique")
@Mixin(targets = "daot.ColossalTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin2
{
    /**
     * Each of the three wrappers has require = 1, so loading fails if the entity stops writing any
     * of these fields.
     */
    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/ColossalTitanEntity;steamCooldown:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_0(ColossalTitanEntity owner, int value, Operation<Void> operation)
    {
        // The field name travels as a plain string, so renaming the field means changing both the
        // target descriptor and this string.
        operation.call(owner, CooldownPolicy212.started(owner, "steamCooldown", "colossal.1", value));
    }

    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/ColossalTitanEntity;kickCooldown:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_1(ColossalTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "kickCooldown", "colossal.2", value));
    }

    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Ldaot/ColossalTitanEntity;armDragCooldown:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_2(ColossalTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "armDragCooldown", "colossal.3", value));
    }

}
