/*
 * Sends every write to the Osseous titan's three bone-spike cooldown fields through
 * CooldownPolicy212.started. The policy gets the field name, an ability id and the intended value,
 * and returns the value actually stored. The target is a calnonor.aot class, imported directly.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.settings.CooldownPolicy212;

@SuppressWarnings("MissingUnique")
@Mixin(targets = "calnonor.aot.OsseousTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin3
{
    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Lcalnonor/aot/OsseousTitanEntity;boneSpikesCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_0(OsseousTitanEntity owner, int value, Operation<Void> operation)
    {
        // This write and the one to boneSpikeFieldCooldownTicks both pass the id
        // osseous.bone_spike_field; only boneGiantSpikeCooldownTicks uses a separate id.
        operation.call(owner, CooldownPolicy212.started(owner, "boneSpikesCooldownTicks", "osseous.bone_spike_field", value));
    }

    /**
     * As on the other two wrappers, require = 1 makes loading fail if this field is never written.
     */
    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Lcalnonor/aot/OsseousTitanEntity;boneGiantSpikeCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_1(OsseousTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "boneGiantSpikeCooldownTicks", "osseous.bone_giant_spike", value));
    }

    @WrapOperation(method = "*", at = @At(value = "FIELD",
            target = "Lcalnonor/aot/OsseousTitanEntity;boneSpikeFieldCooldownTicks:I", opcode = Opcodes.PUTFIELD), require = 1)
    private void counter212_2(OsseousTitanEntity owner, int value, Operation<Void> operation)
    {
        operation.call(owner, CooldownPolicy212.started(owner, "boneSpikeFieldCooldownTicks", "osseous.bone_spike_field", value));
    }

}
