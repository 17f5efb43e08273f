package calnonor.aot.client.mixin;

import daot.BloodlineClientData;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;

@Environment(EnvType.CLIENT)
@Mixin(value = BloodlineClientData.class, remap = false, priority = 2500)
public abstract class CalnoNorAckermanBloodlineClientMixin {
    /**
     * Only upgrades a false answer, and only for the UUID matching field_1724 while awakened()
     * holds. Other players keep the original result.
     */
    @Inject(method = "isAckerman(Ljava/util/UUID;)Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$localAckermanMoveset(UUID playerUUID, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue() || !CalnoNorAckermanClientState.awakened()) return;
        class_310 client = class_310.method_1551();
        // The null check must stay first, or method_5667 would throw when there is no
        // field_1724.
        if (client.field_1724 != null && client.field_1724.method_5667().equals(playerUUID)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * The no-argument overload gets the same upgrade with no UUID test.
     */
    @Inject(method = "isAckerman()Z", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$localAckermanHud(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue() && CalnoNorAckermanClientState.awakened()) cir.setReturnValue(true);
    }
}
