/*
 * Turns a normalized time t in 0 to 1 into the values a cinematic animates: eased envelopes for
 * formation, reveal, resolve, bars and impact, camera offsets, a particle count, per-particle
 * placement, and a 14 by 3 joint table. Every method is static and pure, so calls share no state
 * and need no order. Each curve is built from unit, ease and band, and camera, particles, particle
 * and pose mix those envelopes with fixed weights. Non-finite or out-of-range time gives zeros, a
 * zero count, null or an all-zero pose rather than an exception.
 */
package calnonor.aot.cinematic;

/** Easing curves, camera offsets, particle placement and joint poses for the cinematic. */
public final class CinematicScene1973 {
    /**
     * Built by camera, where all four components are multiplied by the same scale, so a non-titan
     * gets 0.4 of each titan offset.
     */
    public record Camera(double yaw, double pitch, double retreat, double fov) {}
    /**
     * Built by particle: kind is 0, 1 or 2, and positions lie on circles around the origin in the
     * x-z plane, with y as height.
     */
    public record Particle(int kind, double x, double y, double z, double vx, double vy, double vz) {}

    private CinematicScene1973() {}

    /**
     * NaN and infinities map to 0 instead of passing through Math.max and Math.min, so ease never
     * receives them.
     */
    public static double unit(double value) {
        return Double.isFinite(value) ? Math.max(0.0, Math.min(1.0, value)) : 0.0;
    }

    public static double ease(double value) {
        double t = unit(value);
        // Quintic smootherstep 6t^5 - 15t^4 + 10t^3 in Horner form: 0 at 0, 1 at 1, flat slope and
        // curvature at both ends, and 0.5 at t = 0.5.
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    /**
     * Trapezoid envelope: 0 up to in0, eases up to 1 by in1, holds 1 until out0, eases back to 0
     * at out1. Equal in0 and in1 (or out0 and out1) never divide by zero, because the earlier
     * checks return first. Example: formation at t = 0.05 eases (0.05 - 0) / 0.10 = 0.5, giving
     * 0.5.
     */
    public static double band(double t, double in0, double in1, double out0, double out1) {
        if (!Double.isFinite(t) || t <= in0 || t >= out1) return 0.0;
        if (t < in1) return ease((t - in0) / (in1 - in0));
        if (t <= out0) return 1.0;
        return 1.0 - ease((t - out0) / (out1 - out0));
    }

    /**
     * The multiplier is clamped to 0.5..2, or is 1 when not finite, then a fixed 1.35 stretch
     * applies and the result is clamped to 20..200. A request below 1 counts as 1. Example: 60
     * with multiplier 1 gives round(81.0) = 81; 200 with 2.0 gives 540, capped to 200.
     */
    public static int duration(int requested, double multiplier) {
        double m = Double.isFinite(multiplier) ? Math.max(0.5, Math.min(2.0, multiplier)) : 1.0;
        long scaled = Math.round(Math.max(1, requested) * m * 1.35);
        return (int) Math.max(20L, Math.min(200L, scaled));
    }

    /**
     * The envelopes overlap: formation fades while reveal rises from 0.14, resolve starts at 0.55
     * just as reveal begins to fade, and impact holds 1 only between 0.29 and 0.30.
     */
    public static double formation(double t) { return band(t, 0.00, 0.10, 0.18, 0.38); }
    public static double reveal(double t) { return band(t, 0.14, 0.35, 0.54, 0.76); }
    public static double resolve(double t) { return band(t, 0.55, 0.72, 0.83, 1.00); }
    public static double bars(double t) { return band(t, 0.00, 0.13, 0.72, 1.00); }
    public static double impact(double t) { return band(t, 0.22, 0.29, 0.30, 0.48); }

    /**
     * Example for a titan at t = 0.5: reveal and bars are 1, resolve and impact are 0, and
     * ease(0.5) = 0.5 makes yaw 0. Pitch is -1.5, retreat 0.9 and fov -5.5.
     */
    public static Camera camera(double t, boolean titan, boolean reduceFlashes) {
        double reveal = reveal(t), resolve = resolve(t), bars = bars(t);
        double scale = titan ? 1.0 : 0.4;
        // Yaw sweeps from -1 toward +1 across the timeline and is scaled by bars, so it fades in
        // over 0..0.13 and out over 0.72..1.
        double oscillation = (2.0 * ease(t) - 1.0) * bars;
        // sin(t * 10π) runs five full cycles over the timeline. Impact gates it to 0.22..0.48, and
        // reduceFlashes removes it entirely.
        double impactShake = reduceFlashes ? 0.0 : Math.sin(unit(t) * Math.PI * 10.0) * impact(t) * 0.16;
        return new Camera(
                oscillation * 4.2 * scale,
                (-1.5 * reveal + 0.7 * resolve + impactShake) * scale,
                (0.9 * reveal + 0.25 * resolve) * scale,
                (-5.5 * reveal + 1.1 * resolve) * scale);
    }

    /** Deterministic client-side particle count; never exceeds the configured budget or 16. */
    public static int particles(int configuredBudget, double t) {
        // Example: a budget of 12 at t = 0.5 gives formation 0, impact 0, reveal 1 * 0.80 and
        // resolve 0, so intensity is 0.8 and the count is round(12 * 0.8) = 10.
        if (configuredBudget <= 0 || !Double.isFinite(t) || t <= 0.0 || t >= 1.0) return 0;
        double intensity = Math.max(formation(t) * 0.45,
                Math.max(impact(t), Math.max(reveal(t) * 0.80, resolve(t) * 0.35)));
        int capped = Math.min(16, configuredBudget);
        return Math.max(0, Math.min(capped, (int) Math.round(capped * intensity)));
    }

    public static Particle particle(String profile, double t, int index, int total,
                                    double width, double height) {
        // Invalid time, index, total, size or a null profile yields null rather than an exception.
        if (profile == null || !Double.isFinite(t) || t <= 0.0 || t >= 1.0
                || total <= 0 || index < 0 || index >= total
                || !Double.isFinite(width) || !Double.isFinite(height)) return null;
        double w = Math.max(1.0, Math.min(14.0, width));
        double h = Math.max(2.0, Math.min(56.0, height));
        // slot spreads indices evenly inside (0, 1): with total 4, index 0 gets 0.125 and index 3
        // gets 0.875, so their phases sit a quarter turn apart.
        double slot = (index + 0.5) / total;
        double tau = Math.PI * 2.0, phase = tau * slot + t * Math.PI * 0.55;
        // Example: width 1 gives 0.8, raised to the 1.3 floor; width 14 gives 11.2, capped at 10.
        double radius = Math.min(10.0, Math.max(1.3, w * 0.80));
        double x, y, z, vx, vy, vz; int kind;
        // Before 0.23 particles spiral inward: r shrinks from 1.10 to 0.55 of radius, and the
        // velocity points at the centre.
        if (t < 0.23) {
            double draw = ease(t / 0.23), r = radius * (1.10 - 0.55 * draw);
            x = Math.cos(phase) * r; z = Math.sin(phase) * r; y = 0.12 + h * 0.16 * slot;
            vx = -Math.cos(phase) * 0.045; vz = -Math.sin(phase) * 0.045; vy = 0.025;
            kind = index % 3 == 0 ? 2 : 0;
        } else if (t < 0.43 && index % 3 != 2) {
            double burst = ease((t - 0.23) / 0.20), r = radius * (0.42 + burst);
            x = Math.cos(phase) * r; z = Math.sin(phase) * r; y = 0.12 + 0.24 * slot;
            vx = Math.cos(phase) * (0.04 + 0.05 * burst); vz = Math.sin(phase) * (0.04 + 0.05 * burst); vy = 0.018;
            kind = 1;
        } else {
            // Even indices orbit one way and odd ones the other, with tangential velocity. rise is
            // measured from 0.18, so at t = 0.43 it is already about 0.25.
            double orbit = index % 2 == 0 ? 1.0 : -1.0, turn = phase + orbit * t * Math.PI * 1.25;
            double r = radius * (0.55 + 0.15 * Math.sin(slot * Math.PI));
            double rise = ease((t - 0.18) / 0.70);
            x = Math.cos(turn) * r; z = Math.sin(turn) * r; y = h * (0.09 + 0.72 * rise + 0.10 * slot);
            vx = -Math.sin(turn) * orbit * 0.017; vz = Math.cos(turn) * orbit * 0.017; vy = 0.04 + 0.025 * reveal(t);
            kind = index % 4 == 0 ? 2 : 0;
            // The profile checks are separate ifs and act only in the orbit branch. A colossal
            // orbit is 8% wider, rises 30% faster and always uses kind 0.
            if (profile.equals("colossal")) { kind = 0; vy *= 1.30; x = Math.cos(turn) * (r * 1.08); z = Math.sin(turn) * (r * 1.08); }
            if (profile.equals("osseous") || profile.equals("warhammer")) { vx *= 0.5; vz *= 0.5; }
            // Height is capped at 0.35 of h and horizontal speed is doubled, which keeps these
            // profiles' particles low and fast.
            if (profile.equals("jaw") || profile.equals("cart")) { y = Math.min(y, h * 0.35); vx *= 2.0; vz *= 2.0; }
        }
        return new Particle(kind, x, y, z, vx, vy, vz);
    }

    /** Returns 14 joints by 3 axes, adjusted per titan profile. */
    public static double[][] pose(String profile, double t) {
        // Rows start zeroed, so the invalid-input return is all zeros. Rows 6 and 7 stay zero in
        // every profile, rows 8 to 11 are set only by four_arms, and row 13 only by dragon.
        double[][] joint = new double[14][3];
        if (profile == null || !Double.isFinite(t) || t <= 0.0 || t >= 1.0) return joint;
        double formation = formation(t), reveal = reveal(t), resolve = resolve(t);
        // Two full sine cycles over the timeline, scaled by reveal. It moves joints 0, 4 and 5
        // only while reveal is nonzero, from 0.14 to 0.76.
        double windup = Math.sin(t * Math.PI * 4.0) * reveal;
        joint[0] = new double[]{-12.0 * formation + 7.0 * reveal - 2.0 * resolve, 2.0 * reveal, 0.0};
        joint[1] = new double[]{8.0 * formation - 13.0 * reveal - 3.0 * resolve, -4.0 * reveal, 0.0};
        joint[2] = new double[]{16.0 * formation - 13.0 * reveal + 20.0 * resolve, 3.0 * reveal, 9.0 * reveal};
        joint[3] = new double[]{13.0 * formation - 9.0 * reveal + 14.0 * resolve, -3.0 * reveal, -10.0 * reveal};
        joint[4] = new double[]{8.0 * formation + 10.0 * reveal + 20.0 * resolve, 0.0, 0.0};
        joint[5] = new double[]{6.0 * formation + 9.0 * reveal + 16.0 * resolve, 0.0, 0.0};
        // A product of two envelopes, so it is nonzero only between 0.30 and 0.72.
        joint[12][0] = 6.0 * reveal * band(t, 0.30, 0.42, 0.55, 0.72);
        joint[0][0] += windup * 0.8; joint[4][0] += windup; joint[5][0] -= windup * 0.7;

        // profile cannot be null here, which the switch on a String needs. Cases add to, scale or
        // replace base values; rows replaced whole (dragon, jaw and cart, four_arms rows 8 and 9)
        // drop the windup added above. Unknown profiles keep the base pose.
        switch (profile) {
            case "beast" -> { joint[0][0] -= 6 * formation; joint[2][2] += 14 * reveal; joint[3][2] -= 14 * reveal; joint[1][0] -= 6 * reveal; }
            case "colossal", "cosmic" -> { joint[0][0] *= 0.65; joint[2][2] += 9 * reveal; joint[3][2] -= 9 * reveal; joint[1][0] *= 0.8; joint[12][0] *= 0.4; }
            case "warhammer" -> { joint[2][0] += 15 * reveal; joint[3][0] -= 4 * reveal; joint[3][2] -= 6 * reveal; joint[1][0] -= 4 * reveal; }
            case "armored" -> { joint[0][0] += 4 * reveal; joint[2][2] += 8 * reveal; joint[3][2] -= 8 * reveal; joint[4][0] += 14 * resolve; }
            case "female" -> { joint[0][1] = 8 * reveal; joint[1][1] = -7 * reveal; joint[2][0] += 24 * resolve; joint[3][0] += 12 * resolve; joint[5][0] += 20 * resolve; }
            case "founder" -> { joint[0][0] *= 0.7; joint[2][2] += 10 * reveal; joint[3][2] -= 10 * reveal; joint[1][0] -= 3 * reveal; }
            case "osseous" -> { joint[2][2] += 11 * reveal; joint[3][2] -= 11 * reveal; joint[1][0] -= 7 * reveal; joint[12][0] *= 0.5; }
            case "dragon" -> { joint[0][0] = 4 * formation - 4 * reveal; joint[1][0] = 5 * formation - 9 * reveal; joint[2] = new double[]{0, 0, 7 * reveal}; joint[3] = new double[]{0, 0, -7 * reveal}; joint[4][0] = 0; joint[5][0] = 0; joint[12][0] = 9 * reveal; joint[13][0] = -4 * reveal; }
            case "four_arms" -> { joint[2][0] += 12 * reveal; joint[3][0] += 8 * reveal; joint[8] = new double[]{-6 * reveal + 8 * resolve, 0, 5 * reveal}; joint[9] = new double[]{-8 * reveal + 6 * resolve, 0, -5 * reveal}; joint[10][0] = 12 * reveal + 8 * resolve; joint[11][0] = 10 * reveal + 6 * resolve; }
            case "jaw", "cart" -> { joint[0] = new double[]{-7 * formation + 9 * reveal - 2 * resolve, 0, 0}; joint[1] = new double[]{5 * formation - 12 * reveal, 0, 0}; joint[2] = new double[]{-8 * reveal, 0, 5 * reveal}; joint[3] = new double[]{-8 * reveal, 0, -5 * reveal}; joint[4][0] = 4 * reveal; joint[5][0] = 4 * reveal; joint[12][0] = 9 * reveal; }
            default -> {}
        }
        return joint;
    }
}
