/*
 * Counts ticks while waiting for a start condition, then counts pose ticks up to the clamped
 * duration. It ends on timeout, on completion, or as soon as visibility is known. Hidden ticks
 * freeze it entirely, and retargetWaiting swaps in a fresh timer only while still waiting.
 */
package calnonor.aot.cinematic;

/** Delayed, clamped pose timer that ends if the start condition does not arrive in time. */
public final class CinematicSequence1973 {
    private final int delay, graceLimit, duration;
    private int elapsed, poseTick = -1;
    private boolean ended;

    public CinematicSequence1973(int requestedDelay, int requestedDuration) {
        delay = Math.max(0, Math.min(160, requestedDelay));
        // With no start by delay + 200 waiting ticks, the sequence ends.
        graceLimit = delay + 200;
        duration = Math.max(1, Math.min(200, requestedDuration));
    }

    public void tick(boolean conditionOccurred, boolean visibilityKnown, boolean hidden) {
        if (ended || hidden) return;
        // Known visibility ends it at once, even in the middle of a pose.
        if (visibilityKnown) {
            ended = true;
            return;
        }
        elapsed++;
        if (poseTick < 0) {
            if (CinematicPhase335.shouldStart(elapsed, delay, graceLimit, conditionOccurred)) poseTick = 0;
            else if (elapsed > graceLimit) ended = true;
        } else if (++poseTick > duration) {
            ended = true;
        }
    }

    public boolean ended() { return ended; }
    public boolean started() { return !ended && poseTick >= 0; }
    public int elapsed() { return elapsed; }
    public int poseTick() { return poseTick; }
    public int duration() { return duration; }

    public CinematicSequence1973 retargetWaiting(int newDelay, int newDuration) {
        if (ended || started()) return this;
        CinematicSequence1973 replacement = new CinematicSequence1973(newDelay, newDuration);
        // The copied elapsed count means time already waited counts against the new delay and
        // grace limit.
        replacement.elapsed = elapsed;
        return replacement;
    }

    public float progress(float partialTicks) {
        return started() ? CinematicPhase335.progress(poseTick, duration, partialTicks) : -1f;
    }
}
