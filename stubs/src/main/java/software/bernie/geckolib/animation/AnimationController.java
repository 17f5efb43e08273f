// Stand-in for GeckoLib's AnimationController: a named controller whose handler picks the animation to play.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected int transitionLength;
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;
    protected boolean needsAnimationReload;
    protected double animationSpeed = 1.0;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() { return name; }

    public T getAnimatable() { return animatable; }

    public int getTransitionLength() { return transitionLength; }

    public AnimationController<T> transitionLength(int ticks) { this.transitionLength = ticks; return this; }

    public AnimationController<T> setAnimationSpeed(double speed) { this.animationSpeed = speed; return this; }

    public double getAnimationSpeed() { return animationSpeed; }

    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    public State getAnimationState() { return animationState; }

    /**
     * Always false because this stub has no triggered animations, while GeckoLib reports whether
     * one is playing.
     */
    public boolean isPlayingTriggeredAnimation() { return false; }

    /** Starts the given animation; a different one than the current restarts it. */
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) { stop(); return; }
        // Unlike GeckoLib, which builds a keyframe queue from the loaded model first, this stub
        // only records the animation and its state.
        if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
            needsAnimationReload = false;
        }
    }

    /** Makes the next setAnimation start over even if the animation is unchanged. */
    public void forceAnimationReset() { needsAnimationReload = true; }

    public void stop() { animationState = State.STOPPED; }

    /** Runs the handler for this frame; a STOP result stops the controller. */
    public PlayState process(AnimationState<T> state) {
        // Only the handler runs here; GeckoLib's process also advances keyframes and sets bone
        // values.
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) stop();
        return result;
    }
}
