/*
 * Adds a roar animation controller to ColossalTitanEntity instances that also implement
 * PrimordialState203, after the entity's own controllers are registered. The controller plays
 * primordial_roar203 while calnonor$legionPose is positive, and otherwise stops and resets.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founding.PrimordialState203;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = ColossalTitanEntity.class, remap = false)
public abstract class PrimordialAnimation203Mixin {

    @Inject(method = "registerControllers", at = @At("TAIL"))
    private void primordialController(AnimatableManager.ControllerRegistrar controllers,
                                      CallbackInfo callback) {
        ColossalTitanEntity entity = (ColossalTitanEntity)(Object)this;
        // The cast inside the lambda relies on this check.
        if (!(entity instanceof PrimordialState203)) return;
        // The 3 is the controller's transition length in ticks.
        controllers.add(new AnimationController<>(entity,
                "primordial_roar203", 3, state -> {
            if (((PrimordialState203)entity).calnonor$legionPose() > 0) {
                return state.setAndContinue(RawAnimation.begin()
                        .thenPlay("primordial_roar203"));
            }
            // Resetting on stop makes the roar start from its first frame the next time the pose
            // turns positive.
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        }));
    }
}
