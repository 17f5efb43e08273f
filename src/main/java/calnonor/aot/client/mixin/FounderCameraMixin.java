/*
 * After class_4184.method_19321 runs, re-places its output at a joint of the FounderEntity the
 * player rides. FounderRig supplies the joint position and the founder's profile supplies the
 * distance scale.
 */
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

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderRig;

@Mixin(value = class_4184.class, remap = false, priority = 500)
public abstract class FounderCameraMixin {
    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Shadow
    protected abstract float method_19318(float pitch);

    @Shadow
    protected abstract void method_19324(float yaw, float pitch, float roll);

    @Inject(method = "method_19321", at = @At("TAIL"), require = 1)
    private void founderCamera(
            class_1922 level,
            class_1297 entity,
            boolean third,
            boolean front,
            float partial,
            CallbackInfo ci) {
        // Nothing is changed if any check fails: the entity is not a class_1657, its method_5854
        // is not a FounderEntity, the founder is not operational, or TitanShiftHandler reports
        // shift zoom active.
        if (!(entity instanceof class_1657 player)
                || !(player.method_5854() instanceof FounderEntity founder)
                || !founder.operational()
                || TitanShiftHandler.isShiftZoomActive()) return;
        // The third flag picks the head joint with a 0.75 raise, otherwise eye_hitbox with 0.20.
        // Only the third case goes on to call method_19324.
        class_243 point = FounderRig.joint(founder, third ? "head" : "eye_hitbox", partial);
        method_19327(point.field_1352, point.field_1351 + (third ? 0.75 : 0.20), point.field_1350);
        // The zoom fraction is floored at 0.15. With a profile camera of 20 and a fraction of
        // 0.05, method_19318 receives 20 × 0.15 = 3.0, and at a fraction of 1 it receives the full
        // 20.
        if (third) method_19324(-method_19318(founder.profile().camera()
                * Math.max(0.15F, ShifterCameraZoom.fraction())), 0, 0);
    }
}
