/*
 * Steers the third-person camera toward a scripted shot. At HEAD of method_19321, recording of a
 * pivot starts. Each call to method_19327 during that update stores the camera's current position,
 * and the last call wins. At RETURN, recording stops. If the view is third person, a pivot was
 * captured and CinematicClient331 owns the focused entity, the yaw, pitch, pivot and distance are
 * blended toward the sample by its weight, sample[5]. The yaw state lasts across frames and is
 * reset whenever the session object changes.
 */
package calnonor.aot.cinematic.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.cinematic.CinematicClient331;
import calnonor.aot.cinematic.CinematicPlayback1978;

@Mixin(value = class_4184.class, remap = false, priority = 2200)
public abstract class CinematicCamera1973Mixin {

    @Shadow
    protected abstract void method_19322(class_243 pos);

    @Shadow
    protected abstract void method_19324(float x, float y, float z);

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    private float method_19318(float desiredDistance) {
        throw new AssertionError();
    }

    /**
     * Is true only between the HEAD and RETURN of method_19321, so calls to method_19327 at other
     * times leave the pivot untouched.
     */
    @Unique
    private boolean calnonor$recordingIntroPivot;

    @Unique
    private class_243 calnonor$introPivot;

    @Unique
    private double calnonor$scriptYaw;

    @Unique
    private double calnonor$outputYaw;

    /**
     * Compared by identity with CinematicClient331.cameraSession(), so a new session object starts
     * a new shot.
     */
    @Unique
    private Object calnonor$shotSession;

    @Inject(method = "method_19321(Lnet/minecraft/class_1922;Lnet/minecraft/class_1297;ZZF)V",
            at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$resetIntroPivot(
            class_1922 area,
            class_1297 focused,
            boolean thirdPerson,
            boolean inverseView,
            float tickDelta,
            CallbackInfo callbackInfo) {
        // Cleared each update, so a pivot from a previous frame is never reused when method_19327
        // is not called.
        this.calnonor$introPivot = null;
        this.calnonor$recordingIntroPivot = true;
    }

    /**
     * Records the position set through method_19327 while the camera updates,
     * which serves as the pivot for the scripted shot.
     */
    @Inject(method = "method_19327(DDD)V", at = @At("RETURN"), remap = false, require = 1)
    private void calnonor$captureIntroPivot(
            double x,
            double y,
            double z,
            CallbackInfo callbackInfo) {
        if (this.calnonor$recordingIntroPivot) {
            this.calnonor$introPivot = ((class_4184) (Object) this).method_19326();
        }
    }

    @Inject(method = "method_19321(Lnet/minecraft/class_1922;Lnet/minecraft/class_1297;ZZF)V",
            at = @At("RETURN"), remap = false, require = 1)
    private void calnonor$introCamera(
            class_1922 area,
            class_1297 focused,
            boolean thirdPerson,
            boolean inverseView,
            float tickDelta,
            CallbackInfo callbackInfo) {
        this.calnonor$recordingIntroPivot = false;
        if (!thirdPerson
                || this.calnonor$introPivot == null
                || !CinematicClient331.ownsCamera(focused)) {
            return;
        }

        double[] sample = CinematicClient331.directedCamera(tickDelta);
        double[] lookTarget = CinematicClient331.cameraFocus(tickDelta);
        // Because && binds tighter than ||, a weight of zero or less skips the shot unless
        // firstPersonBase holds.
        if (sample == null
                || lookTarget == null
                || sample[5] <= 0.0 && !CinematicClient331.firstPersonBase()) {
            return;
        }

        class_4184 camera = (class_4184) (Object) this;
        class_243 applied = camera.method_19326();
        class_243 pivot = this.calnonor$introPivot;
        double weight = sample[5];
        // This is the camera's offset from the pivot; its length is the distance the blend starts
        // from.
        double appliedX = applied.field_1352 - pivot.field_1352;
        double appliedY = applied.field_1351 - pivot.field_1351;
        double appliedZ = applied.field_1350 - pivot.field_1350;
        float baseYaw = camera.method_19330();
        float basePitch = camera.method_19329();
        if (!Float.isFinite(baseYaw) || !Float.isFinite(basePitch)) return;

        // In first-person-base mode the blend starts at distance 0 and grows toward sample[2].
        double baseDistance = CinematicClient331.firstPersonBase()
                ? 0.0
                : Math.sqrt(appliedX * appliedX + appliedY * appliedY + appliedZ * appliedZ);
        // For example, a base distance of 4, a sample[2] of 10 and a weight of 0.5 give 4 + (10 −
        // 4) × 0.5 = 7.
        double scriptedDistance = baseDistance + (sample[2] - baseDistance) * weight;
        Object activeSession = CinematicClient331.cameraSession();
        // On a new session, both yaw accumulators are seeded again, with the output yaw starting
        // at the camera's current yaw.
        if (this.calnonor$shotSession != activeSession) {
            this.calnonor$shotSession = activeSession;
            this.calnonor$scriptYaw = CinematicPlayback1978.angle(
                    baseYaw,
                    sample[0],
                    1.0);
            this.calnonor$outputYaw = baseYaw;
        }
        double[] yawResult = CinematicPlayback1978.yaw(
                baseYaw,
                sample[0],
                this.calnonor$scriptYaw,
                this.calnonor$outputYaw,
                weight);
        // Both results are kept, because the next frame passes them back into
        // CinematicPlayback1978.yaw.
        this.calnonor$scriptYaw = yawResult[0];
        this.calnonor$outputYaw = yawResult[1];
        float yaw = (float) yawResult[1];
        // For example, a base pitch of 10, a sample[1] of 40 and a weight of 0.5 give 25; the
        // result is always clamped to the range −85 to 85.
        float pitch = (float) Math.max(
                -85.0,
                Math.min(85.0, basePitch + (sample[1] - basePitch) * weight));
        this.method_19325(yaw, pitch);
        // Moves the pivot toward the look target; sample[3] is added only to the target's height.
        this.method_19322(new class_243(
                pivot.field_1352 + (lookTarget[0] - pivot.field_1352) * weight,
                pivot.field_1351 + (lookTarget[1] + sample[3] - pivot.field_1351) * weight,
                pivot.field_1350 + (lookTarget[2] - pivot.field_1350) * weight));
        // The scripted distance is clamped to the range 0 to 256, passed through method_19318, and
        // applied negated as the first offset argument.
        this.method_19324(-this.method_19318((float) Math.max(0.0, Math.min(256.0, scriptedDistance))), 0.0F, 0.0F);
    }
}
