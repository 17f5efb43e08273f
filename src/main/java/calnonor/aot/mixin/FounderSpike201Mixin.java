/*
 * Changes how WarhammerSpikeEntity behaves only when the instance is a FounderSpike201. Such
 * spikes also count a ShifterTitan as their owner when its shifter UUID matches ownerUUID. Spikes
 * they create inside method_5773 are built from WarhammerSkills201.SPIKE instead of the plain
 * constructor. Plain spikes keep the original behaviour in both methods.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;
import daot.WarhammerSpikeEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderSpike201;
import calnonor.aot.founders.WarhammerSkills201;

@Mixin(value = WarhammerSpikeEntity.class, remap = false)
public abstract class FounderSpike201Mixin {
    @Shadow private UUID ownerUUID;

    @Inject(method = "isOwnerOrOwnedWarhammer", at = @At("HEAD"), cancellable = true, require = 1)
    private void founderOwner(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        // A plain spike, or one with no owner UUID, goes straight to the original owner check.
        if (!((Object) this instanceof FounderSpike201) || ownerUUID == null) return;
        // A target that does not match is not rejected here; it falls through to the original
        // check.
        if (target instanceof ShifterTitan shifter && ownerUUID.equals(shifter.getShifterUUID())) {
            cir.setReturnValue(true);
        }
    }

    /**
     * With require = 0, the redirect is dropped without error if that constructor call is not
     * found. Non-founder spikes still receive a new WarhammerSpikeEntity built from the same type
     * and world as the original call.
     */
    @Redirect(method = "method_5773", at = @At(value = "NEW", target = "(Lnet/minecraft/class_1299;Lnet/minecraft/class_1937;)Ldaot/WarhammerSpikeEntity;"), require = 0)
    private WarhammerSpikeEntity founderBranches(class_1299<?> type, class_1937 world) {
        return (Object) this instanceof FounderSpike201
                ? (WarhammerSpikeEntity) WarhammerSkills201.SPIKE.method_5883(world)
                : new WarhammerSpikeEntity((class_1299) type, world);
    }
}
