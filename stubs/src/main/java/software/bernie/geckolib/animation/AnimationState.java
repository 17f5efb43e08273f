// Stand-in for GeckoLib's AnimationState: per-frame animation inputs (partial tick, limb swing, movement) and the controller being handled.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float limbSwing;
    private final float limbSwingAmount;
    private final float partialTick;
    private final boolean isMoving;
    protected AnimationController<T> controller;

    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.limbSwing = limbSwing;
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() { return animatable; }

    public float getLimbSwing() { return limbSwing; }

    public float getLimbSwingAmount() { return limbSwingAmount; }

    public float getPartialTick() { return partialTick; }

    public boolean isMoving() { return isMoving; }

    public AnimationController<T> getController() { return controller; }

    public AnimationState<T> withController(AnimationController<T> controller) { this.controller = controller; return this; }

    /**
     * With no controller this stub does nothing, whereas GeckoLib calls the controller directly
     * and would throw.
     */
    public void setAnimation(RawAnimation animation) { if (controller != null) controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) { setAnimation(animation); return PlayState.CONTINUE; }

    public boolean isCurrentAnimation(RawAnimation animation) {
        return controller != null && animation != null && animation.equals(controller.getCurrentRawAnimation());
    }
}
