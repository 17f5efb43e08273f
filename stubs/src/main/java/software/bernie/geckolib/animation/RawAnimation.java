// Stand-in for GeckoLib's RawAnimation: an ordered list of animation stages (name, loop type, wait ticks).
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RawAnimation {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType, int additionalTicks) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    /**
     * Stores PLAY_ONCE here, while GeckoLib's thenPlay stores its DEFAULT loop type, which defers
     * to the animation file's own loop setting.
     */
    public RawAnimation thenPlay(String animationName) { return then(animationName, LoopType.PLAY_ONCE); }

    public RawAnimation thenLoop(String animationName) { return then(animationName, LoopType.LOOP); }

    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, LoopType.HOLD_ON_LAST_FRAME); }

    public RawAnimation thenWait(int ticks) { stages.add(new Stage("internal.wait", LoopType.PLAY_ONCE, ticks)); return this; }

    public RawAnimation then(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType, 0));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && stages.equals(r.stages); }

    @Override public int hashCode() { return Objects.hash(stages); }

    @Override public String toString() { return "RawAnimation" + stages; }
}
