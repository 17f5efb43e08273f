package calnonor.aot.mixin;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.network.ModNetworking;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;

// Players awakened through the Ackerman awakening are reported as Ackerman to this network handler's
// bloodline lookup; everyone else gets their stored bloodline.
@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class CalnoNorAwakenedPowerGateMixin {
    @Redirect(method = "lambda$register$132", at = @At(value = "INVOKE",
        target = "Ldaot/BloodlineData;getBloodline(Ljava/util/UUID;)Ldaot/BloodlineType;", remap = false), remap = false, require = 1)
    private static BloodlineType calnonor$allowQuestAwakening(BloodlineData bloodline, UUID player) {
        // The awakened check comes first, so the stored bloodline is only read for players who are
        // not awakened.
        return CalnoNorAckermanAwakening.isServerAwakened(player) ? BloodlineType.ACKERMAN
            : bloodline.getBloodline(player);
    }
}
