// Stand-in for GeckoLib's GeoAnimatable: something with animation controllers and an instance cache.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Animation clock for this object; by default the system time in ticks. */
    default double getTick(Object object) { return System.nanoTime() / 50_000_000.0; }
}
