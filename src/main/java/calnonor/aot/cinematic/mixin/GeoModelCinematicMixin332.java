/*
 * Hooks the start and end of GeoModel.handleAnimations. The HEAD hook takes back the offsets
 * applied in the previous frame, so the animations run from the bone's own rotation. The TAIL hook
 * then adds the intro pose on top of the animated result.
 */
package calnonor.aot.cinematic.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.cinematic.CinematicClient331;
import calnonor.aot.cinematic.TitanIntroPoses332;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Mixin(value = GeoModel.class, remap = false)
public abstract class GeoModelCinematicMixin332 {

    @Inject(method = "handleAnimations", at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$cinematicResetBeforeAnimations(
            GeoAnimatable animatable,
            long instanceId,
            AnimationState<?> animationState,
            float partialTick,
            CallbackInfo callbackInfo) {
        // Runs for every model; one whose rig was never resolved returns at once. Without this
        // step, the next apply would take a bone that still holds its old offset as its base.
        TitanIntroPoses332.clearFor((GeoModel<?>) (Object) this);
    }

    @Inject(method = "handleAnimations", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$cinematicIntro(
            GeoAnimatable animatable,
            long instanceId,
            AnimationState<?> animationState,
            float partialTick,
            CallbackInfo callbackInfo) {
        // Only class_1297 instances whose class name is accepted by titanClass get a pose.
        if (!(animatable instanceof class_1297 entity)
                || !CinematicClient331.titanClass(entity.getClass().getName())) {
            return;
        }
        float introTime = CinematicClient331.introTime(entity, partialTick);
        // A negative intro time means there is no intro; zero still applies the pose.
        if (introTime >= 0.0F) {
            TitanIntroPoses332.apply(
                    (GeoModel<?>) (Object) this,
                    CinematicClient331.introProfile(),
                    introTime,
                    CinematicClient331.introStrength());
        }
    }
}
