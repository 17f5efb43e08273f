/*
 * Timing helpers for one cinematic phase: an inclusive start window and a clamped progress
 * fraction.
 */
package calnonor.aot.cinematic;

public final class CinematicPhase335 {
    private CinematicPhase335() {
    }

    public static boolean shouldStart(int tick, int startTick, int endTick, boolean finished) {
        return tick >= startTick && tick <= endTick && !finished;
    }

    /**
     * Example: age 10 of 40 with partial 0.5 gives 10.5/40 = 0.2625, and a non-positive total
     * gives 1.
     */
    public static float progress(int age, int total, float partial) {
        if (total <= 0) {
            return 1.0F;
        }
        float partialValue = Float.isFinite(partial)
            ? Math.max(0.0F, Math.min(1.0F, partial))
            : 0.0F;
        return Math.max(0.0F, Math.min(1.0F, (age + partialValue) / total));
    }
}
