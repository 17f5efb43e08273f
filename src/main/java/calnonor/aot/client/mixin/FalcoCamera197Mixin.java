package calnonor.aot.client.mixin;

import daot.ShifterCameraZoom;
import daot.TitanShiftHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoRig197;

@Mixin(value = class_4184.class, remap = false, priority = 500)
public abstract class FalcoCamera197Mixin {
    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Shadow
    protected abstract float method_19318(float pitch);

    @Shadow
    protected abstract void method_19324(float yaw, float pitch, float roll);

    /**
     * Runs at TAIL so that the position and rotation set here replace whatever the original setup
     * computed.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void falcoCamera(class_1922 area, class_1297 entity, boolean detached, boolean mirrored,
                             float tickDelta, CallbackInfo ci) {
        // The camera is changed only while riding an operational Falco with shift zoom off.
        // Otherwise it is left as computed.
        if (!(entity instanceof class_1657 player) || !(player.method_5854() instanceof FalcoEntity197 falco)
                || !falco.operational() || TitanShiftHandler.isShiftZoomActive()) return;

        class_243 head = FalcoRig197.joint(falco, detached ? "head" : "eye_hitbox", tickDelta);
        method_19327(head.field_1352, head.field_1351 + (detached ? 0.60D : 0.10D), head.field_1350);
        if (detached) {
            // The distance term is 23.8 winged or 16.8 otherwise, times the zoom fraction floored
            // at 0.15. A winged Falco at fraction 0.1 gives 3.57.
            method_19324(-method_19318((falco.winged() ? 23.8F : 16.8F)
                    * Math.max(0.15F, ShifterCameraZoom.fraction())), 0F, 0F);
        }
    }
}
