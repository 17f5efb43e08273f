/*
 * Computes per-bone rotation offsets for a four-armed rig during phase 2 and passes every other
 * phase to FourArmsM131. Each arm bone follows a keyframed punch curve centered on its own nearest
 * impact. The torso bones up, upper_up and head react to all nearby impacts. A fade-in/fade-out
 * envelope scales both paths, and in phase 2 only the first three of the six returned slots are
 * ever written.
 */
package calnonor.aot.skill;

/** Punch motion for phase 2; every other phase defers to FourArmsM131. */

public final class FourArmsM132 {

    private FourArmsM132() {}

    // Keyframes: time relative to the nearest hit, then three rotation channels.
    private static final double[][] SHOULDER = {
            {-5, -29, 0, 6}, {-2.7, -52, 11, 15}, {-1, -29, 7, 20}, {0, -2, -4, 25},
            {0.8, -5, -5, 22}, {2.6, -23, 2, 11}, {5, -29, 0, 6}};
    private static final double[][] ELBOW = {
            {-5, -48, 3, -1}, {-2.7, -75, 6, 1}, {-1, -49, 4, -1}, {0, -10, 2, -2},
            {0.8, -14, 2, -2}, {2.6, -43, 3, -1}, {5, -48, 3, -1}};
    private static final double[][] WRIST = {
            {-5, 0, 4, 0}, {-2.7, -2, 2, 3}, {-1, -1, 3, -1}, {0, 2, 5, -3}, {0.8, 2, 5, -2},
            {2.6, 0, 4, -1}, {5, 0, 4, 0}};

    public static double[] motion(int phase, int bone, double tick, float pitch) {
        if (phase != 2) return FourArmsM131.motion(phase, bone, tick, pitch);
        double[] out = new double[6];
        // Non-finite ticks and out-of-range bones yield the zero pose instead of throwing.
        if (!Double.isFinite(tick) || bone < 0 || bone >= FourArmsRigData.NAMES.length) return out;
        int duration = FourArmsSkills.duration(phase);
        // Ticks at or outside the open range (0, duration) also give zeros, so the pose starts and
        // ends at rest.
        if (duration <= 0 || tick <= 0 || tick >= duration) return out;

        String name = FourArmsRigData.NAMES[bone];
        double local = tick;
        // Rises with smoothstep over the first 4.5 ticks and falls over the last 6; e.g. tick 2.25
        // in a long phase gives smooth(0.5) * smooth(1) = 0.5.
        double envelope = smooth(clamp01(local / 4.5)) * smooth(clamp01((duration - local) / 6.0));
        int arm = armIndex(name);
        if (arm >= 0) {
            double center = closestHit(arm, tick);
            // armIndex matches only three prefixes, so anything that is not arm_ or forearm_ here
            // is a hand_ bone and uses wrist keys.
            double[][] key = name.startsWith("arm_") ? SHOULDER
                    : name.startsWith("forearm_") ? ELBOW : WRIST;
            double[] y = interpolate(key, tick - center);
            // Strike strength varies slightly with the beat index.
            int beat = (int) Math.max(0, Math.min(7, Math.round((center - 8 - arm * 2) / 10.0)));
            // e.g. center 28 on arm 0 gives round(20 / 10) = beat 2, so strike is 1.015; beats 0,
            // 3, 4 and 7 get 0.985.
            double strike = ((beat % 4) == 0 || (beat % 4) == 3) ? 0.985 : 1.015;
            // Odd arms mirror channels 1 and 2, and arms 2 and 3 are damped to 0.88 on every
            // channel.
            double side = (arm & 1) == 0 ? 1.0 : -1.0;
            double vertical = arm >= 2 ? 0.88 : 1.0;
            out[0] = y[0] * envelope * vertical * strike;
            // Adds a ±1.2 sideways bell spanning 2.4 ticks either side of the hit, whose direction
            // flips with beat parity (even beats lean -1.2).
            out[1] = (y[1] + (beat % 2 == 0 ? -1.2 : 1.2) * bell(tick - center, -2.4, 0, 2.4))
                    * side * envelope * vertical;
            out[2] = y[2] * side * envelope * vertical;
        } else if (name.equals("up") || name.equals("upper_up") || name.equals("head")) {
            double hit = 0;
            double weight = 0;
            // Sums impacts from all arms, so overlapping hits can add or cancel.
            for (int i = 0; i < FourArmsSkills.impacts(phase); i++) {
                double d = tick - FourArmsSkills.impactTick(phase, i);
                // Beyond this window every bell below is already zero.
                if (d < -3.2 || d > 2.6) continue;
                double sign = (i & 1) == 0 ? 1.0 : -1.0;
                // Wind-up of 0.39 peaking 1.4 ticks before the hit, strike of -0.70 centered on
                // it, follow-through of 0.13 peaking 1.6 ticks after.
                hit += sign * (0.39 * bell(d, -3.2, -1.4, -0.1)
                        - 0.70 * bell(d, -1.1, 0, 1.1)
                        + 0.13 * bell(d, 0.6, 1.6, 2.6));
                // Keeps the strongest single bell rather than a sum, so weight stays within 0..1.
                weight = Math.max(weight, bell(d, -0.6, 0, 1.7));
            }
            // Clamped so several overlapping hits cannot exceed a unit swing.
            hit = Math.max(-1, Math.min(1, hit));
            if (name.equals("up")) {
                out[0] = -0.70 * weight * envelope;
                out[1] = 3.0 * hit * envelope;
                out[2] = 0.80 * hit * envelope;
            } else if (name.equals("upper_up")) {
                out[0] = 1.6 * weight * envelope;
                out[1] = 4.7 * hit * envelope;
                out[2] = -1.3 * hit * envelope;
            } else {
                out[0] = 0.5 * weight * envelope;
                out[1] = -2.1 * hit * envelope;
            }
        }
        for (int i = 0; i < 3; i++) if (!Double.isFinite(out[i])) out[i] = 0;
        return out;
    }

    /**
     * Returns the ARMS index whose suffix ends an arm_, forearm_ or hand_ name, or -1 for any
     * other bone.
     */
    private static int armIndex(String name) {
        for (int i = 0; i < FourArmsSkills.ARMS.length; i++) {
            String suffix = "_" + FourArmsSkills.ARMS[i];
            if (name.equals("arm" + suffix)
                    || name.equals("forearm" + suffix)
                    || name.equals("hand" + suffix)) return i;
        }
        return -1;
    }

    /**
     * Checks only this arm's impacts, stepping by 4 from index arm; a tie keeps the earlier one
     * because the test is strictly less-than.
     */
    private static double closestHit(int arm, double tick) {
        double best = FourArmsSkills.impactTick(2, arm);
        double distance = Math.abs(tick - best);
        for (int i = arm + 4; i < FourArmsSkills.impacts(2); i += 4) {
            double candidate = FourArmsSkills.impactTick(2, i);
            double d = Math.abs(tick - candidate);
            if (d < distance) {
                best = candidate;
                distance = d;
            }
        }
        return best;
    }

    /**
     * Keys must be sorted by time. Times outside the table hold the end key; between keys values
     * are smoothstep-eased, e.g. -1.85 is halfway from -2.7 to -1, giving shoulder channel 0 =
     * lerp(-52, -29, 0.5) = -40.5.
     */
    private static double[] interpolate(double[][] key, double tick) {
        if (tick <= key[0][0]) return new double[]{key[0][1], key[0][2], key[0][3]};
        for (int i = 1; i < key.length; i++) {
            if (tick <= key[i][0]) {
                double[] a = key[i - 1];
                double[] b = key[i];
                double u = smooth(clamp01((tick - a[0]) / (b[0] - a[0])));
                return new double[]{
                        lerp(a[1], b[1], u), lerp(a[2], b[2], u), lerp(a[3], b[3], u)};
            }
        }
        return new double[]{key[key.length - 1][1], key[key.length - 1][2], key[key.length - 1][3]};
    }

    /**
     * Zero outside (start, end), eased up to 1 at center and back down; e.g. bell(-1.2, -2.4, 0,
     * 2.4) = 0.5.
     */
    private static double bell(double x, double start, double center, double end) {
        if (x <= start || x >= end) return 0;
        if (x <= center) return smooth(clamp01((x - start) / (center - start)));
        return 1 - smooth(clamp01((x - center) / (end - center)));
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    private static double clamp01(double x) {
        return Math.max(0, Math.min(1, x));
    }

    /**
     * Cubic smoothstep 3x^2 - 2x^3, flat at 0 and 1.
     */
    private static double smooth(double x) {
        return x * x * (3 - 2 * x);
    }
}
