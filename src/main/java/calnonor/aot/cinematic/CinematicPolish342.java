/*
 * Easing curves over a 0..1 unit: saturate clamps and maps non-finite values to 0, smooth is
 * smoothstep, and the envelopes fade in and then out at fixed points.
 */
package calnonor.aot.cinematic;

public final class CinematicPolish342 {
    private CinematicPolish342() {
    }

    public static double saturate(double value) {
        return Double.isFinite(value) ? Math.max(0.0, Math.min(1.0, value)) : 0.0;
    }

    public static double smooth(double value) {
        double unit = saturate(value);
        return unit * unit * (3.0 - 2.0 * unit);
    }

    public static double prelude(double age) {
        double global = saturate(age / 14.0);
        return smooth(global / 0.30) * (1.0 - smooth((global - 0.52) / 0.48));
    }

    /**
     * Rises over the first 13% and falls over the last 22%.
     */
    public static double stage(double progress) {
        double unit = saturate(progress);
        return smooth(unit / 0.13) * (1.0 - smooth((unit - 0.78) / 0.22));
    }

    public static double zoom(double progress) {
        double unit = saturate(progress);
        return smooth(unit / 0.27) * (1.0 - smooth((unit - 0.68) / 0.32));
    }

    /**
     * For example level 8 at progress 0.5, where stage is 1, gives 8; the result never exceeds
     * level or 16.
     */
    public static int emission(int level, double progress) {
        if (level <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(16, Math.min(level, (int) Math.round(level * stage(progress)))));
    }
}
