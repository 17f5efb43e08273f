/*
 * Builds whole-rig poses with three angle and three offset slots per bone: a slam for phase 1, a
 * punch for phase 2, and all zeros otherwise. build poses the torso first, then the four arms,
 * which read the torso rows. It then applies pivot offsets per arm bone and finally bends the legs
 * when the body is lowered. Each thread caches its last frame keyed on phase, duration, tick and
 * clamped pitch, so repeated motion calls for one frame reuse it and hand out copies of single
 * rows.
 */
package calnonor.aot.skill;

/** Procedural slam (phase 1) and punch (phase 2) motion with a per-thread pose cache. */
public final class FourArmsMotion1972 {
    /**
     * Per-thread, so concurrent callers never overwrite each other's cached frame.
     */
    private static final ThreadLocal<Cache> CACHE = ThreadLocal.withInitial(Cache::new);

    /**
     * Time relative to the hit, then x/y/z for shoulder, forearm and hand in that order, read in
     * triples by punchArm; the last two rows match, so the pose holds after 3.7.
     */
    private static final double[][] PUNCH = {
            {-5,-48,-10,-7,-86,2,0,-2,0, 0},
            {-3.25,-32,-24,12,-115,7,4,-7,-5, 5},
            {-1.45,-43,-17,1,-65,4,1,-3,0, 2},
            {0,-70,-12,-8,-8,0,0,2,3,-2},
            {0.55,-75,-9,-10,-4,0,0,4,4,-3},
            {1.8,-61,-12,-6,-35,1,0,-3,0, 0},
            {3.7,-48,-10,-7,-86,2,0,-2,0, 0},
            {5,-48,-10,-7,-86,2,0,-2,0, 0}};

    private FourArmsMotion1972() {
    }

    /**
     * Quintic smootherstep 6x^5 - 15x^4 + 10x^3 on the clamped input; slope and curvature are zero
     * at both ends and ease(0.5) = 0.5.
     */
    public static double ease(double x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * x * (x * (x * 6 - 15) + 10);
    }

    /**
     * Zero outside (a, c), eased up to 1 at b and back down by c; e.g. pulse(-1.5, -3, 0, 3) =
     * 0.5.
     */
    public static double pulse(double x, double a, double b, double c) {
        if (x <= a || x >= c) return 0;
        if (x < b) return ease((x - a) / (b - a));
        return 1 - ease((x - b) / (c - b));
    }

    public static double[] motion(int phase, int bone, double tick, float pitch) {
        if (bone < 0 || bone >= FourArmsRigData.NAMES.length) return new double[6];
        // Cloned because the cached rows are returned again to later callers with the same key.
        return cached(phase, tick, pitch)[bone].clone();
    }

    /**
     * Yaw and pitch are negated and roll is measured from the bone's rest Z, then pivot offsets
     * are applied at full strength; bone is not range-checked here.
     */
    public static double[] retarget(int bone, double yaw, double pitch, double roll) {
        double[] rest = FourArmsRigData.BASE[bone];
        double[] out = new double[]{-yaw, -pitch, roll - Math.toDegrees(rest[2]), 0, 0, 0};
        pivotCorrection(out, bone, 1);
        return out;
    }

    private static double[][] cached(int phase, double tick, float pitch) {
        // Other phases get duration 0, which build turns into the zero pose.
        int duration = phase == 1 || phase == 2 ? FourArmsSkills.duration(phase) : 0;
        Cache cache = CACHE.get();
        // The key stores the pitch actually applied: clamped to ±60, non-finite counted as 0.
        float clampedPitch = Float.isFinite(pitch) ? Math.max(-60, Math.min(60, pitch)) : 0;
        // Bit-pattern comparison lets a NaN tick match a cached NaN and keeps 0.0 distinct from
        // -0.0.
        if (cache.matrices == null || phase != cache.phase || duration != cache.duration
                || Double.doubleToLongBits(tick) != Double.doubleToLongBits(cache.tick)
                || clampedPitch != cache.pitch) {
            cache.phase = phase;
            cache.duration = duration;
            cache.tick = tick;
            cache.pitch = clampedPitch;
            cache.matrices = build(phase, tick, clampedPitch, duration);
        }
        return cache.matrices;
    }

    private static double[][] build(int phase, double tick, float pitch, int duration) {
        double[][] out = new double[FourArmsRigData.NAMES.length][6];
        if (duration <= 0 || !Double.isFinite(tick) || tick <= 0 || tick >= duration) return out;
        // Fade-out length is the time left after the last impact minus 0.5, clamped to 1..9; e.g.
        // duration 100 with last impact 95 gives 4.5.
        double recover = Math.min(9, Math.max(1, duration
                - FourArmsSkills.impactTick(phase, FourArmsSkills.impacts(phase) - 1) - 0.5));
        double envelope = ease(tick / 4.5) * ease((duration - tick) / recover);
        // Torso rows must exist first: slamArm and the phase-2 shoulder correction read them.
        if (phase == 1) slamBody(out, tick, envelope);
        else punchBody(out, tick, envelope);
        for (int arm = 0; arm < 4; arm++) for (int part = 0; part < 3; part++) {
            String name = (part == 0 ? "arm_" : part == 1 ? "forearm_" : "hand_")
                    + FourArmsSkills.ARMS[arm];
            int bone = FourArmsPose.bone(name);
            double[][] limb = phase == 1 ? slamArm(arm, tick, out) : punchArm(arm, tick);
            double[] t = out[bone];
            for (int c = 0; c < 3; c++) t[c] = limb[part][c] * envelope;
            // pivotCorrection adds rest Z back, so at full envelope the bone's total Z equals the
            // table value.
            t[2] -= Math.toDegrees(FourArmsRigData.BASE[bone][2]) * envelope;
            if (phase == 2 && part == 0) {
                // Cancels the summed up/upper_up pitch and applies the clamped pitch instead, so
                // the upper arm's pitch follows the given pitch rather than the torso bend.
                t[0] -= out[FourArmsPose.bone("up")][0] + out[FourArmsPose.bone("upper_up")][0];
                t[0] += pitch * envelope;
            }
            pivotCorrection(t, bone, envelope);
        }
        // Runs last because it reads the final drop from row 0.
        plantFeet(out);
        return out;
    }

    private static double[][] punchArm(int arm, double tick) {
        // The beat advances every 10 ticks, starting 5 after the arm's first hit, clamped to 0..7;
        // e.g. first hit 10 and tick 23 give floor(18 / 10) = 1, so center is impact arm + 4.
        int beat = (int) Math.max(0, Math.min(7,
                Math.floor((tick - FourArmsSkills.impactTick(2, arm) + 5) / 10)));
        double center = FourArmsSkills.impactTick(2, arm + beat * 4);
        double[] q = interpolate(PUNCH, tick - center);
        double side = (arm & 1) == 0 ? 1 : -1;
        // Arms 2 and 3 (llft = 1) get extra shoulder offsets of 6, 7 and 5 on the three channels.
        double llft = arm >= 2 ? 1 : 0;
        double jab = (beat & 1) == 0 ? 1 : -1;
        // Within 3 ticks of the hit this adds a jab whose side flips with beat parity.
        double phase = pulse(tick - center, -3, 0, 3);
        double[][] y = new double[3][3];
        for (int i = 0; i < 3; i++) {
            y[i][0] = q[i * 3] + (i == 0 ? 6 * llft : 0);
            y[i][1] = q[i * 3 + 1] * side;
            y[i][2] = q[i * 3 + 2] * side;
        }
        y[0][1] += (7 * llft + 4 * jab * phase) * side;
        y[0][2] += (5 * llft - 2 * jab * phase) * side;
        y[2][1] += 5 * jab * phase * side;
        return y;
    }

    /**
     * At the hit, impact and lift are 0 and compress is 1, so forward becomes minus the summed
     * up/upper_up pitch, downSwing becomes 0, and the shoulder and forearm side terms vanish.
     */
    private static double[][] slamArm(int arm, double tick, double[][] body) {
        double center = FourArmsSkills.impactTick(1, arm);
        // Wind-up from 11 to 0.5 ticks before the hit, compression from 3.5 before to 3.2 after,
        // lift from 0.8 to 9 after.
        double impact = pulse(tick - center, -11, -5, -0.5);
        double compress = pulse(tick - center, -3.5, 0, 3.2);
        double lift = pulse(tick - center, 0.8, 3.8, 9);
        double side = (arm & 1) == 0 ? 1 : -1;
        double forward = -55 - 85 * impact - (body[FourArmsPose.bone("up")][0]
                + body[FourArmsPose.bone("upper_up")][0] - 55) * compress - 12 * lift;
        double downSwing = -82 + 39 * impact + 82 * compress + 20 * lift;
        double outward = arm >= 2 ? 13 : 7;
        return new double[][]{
                {forward, side * (5 - 12 * impact) * (1 - compress),
                        outward * side * (1 - compress)},
                {downSwing, side * 3 * (1 - compress), side * 2 * (1 - compress)},
                {-3 + 3 * compress, side * 4 * (1 - compress),
                        side * (3 * impact - 2 * compress)}};
    }

    private static void punchBody(double[][] out, double tick, double envelope) {
        double twist = 0;
        double rise = 0;
        // Even and odd impacts twist opposite ways, and impacts whose index mod 4 is 2 or 3 weigh
        // 0.65.
        for (int i = 0; i < 32; i++) {
            double d = tick - FourArmsSkills.impactTick(2, i);
            double sign = (i & 1) == 0 ? 1 : -1;
            double weight = i % 4 < 2 ? 1 : 0.65;
            twist += sign * weight * (0.5 * pulse(d, -3.5, -1.5, -0.1)
                    - pulse(d, -1, 0, 2.5));
            rise = Math.max(rise, pulse(d, -1, 0, 2.5));
        }
        // tanh keeps the total within (-1, 1) however many pulses overlap.
        twist = Math.tanh(twist);
        set(out, "up", 5 + rise, 4.5 * twist, 0.8 * twist, 0, -0.6 * rise, 0, envelope);
        set(out, "upper_up", 3 + rise, 7 * twist, -1.5 * twist, 0, 0, 0, envelope);
        set(out, "head", -4, -3 * twist, 0, 0, 0, 0, envelope);
    }

    /**
     * Crouch, wind-up and leap take the strongest of the four slams, while pelvis sway sums with
     * alternating sign. main is lowered by 16 * (0.5 + leap) * envelope with weight 1, since
     * envelope is already applied.
     */
    private static void slamBody(double[][] out, double tick, double envelope) {
        double downswing = 0;
        double impact = 0;
        double leap = 0;
        double pelvis = 0;
        for (int i = 0; i < 4; i++) {
            double d = tick - FourArmsSkills.impactTick(1, i);
            double crouch = pulse(d, -3.8, 0, 5.5);
            downswing = Math.max(downswing, crouch);
            impact = Math.max(impact, pulse(d, -10, -5, -0.5));
            leap = Math.max(leap, crouch * (i < 2 ? 2.35 : 2.95));
            double side = (i & 1) == 0 ? 1 : -1;
            pelvis += side * (3 * crouch - 4 * pulse(d, -9, -5, -1));
        }
        set(out, "main", 0, 0, 0, 0, -16 * (0.5 + leap) * envelope, 0, 1);
        set(out, "up", 12 + 53 * downswing - 7 * impact, pelvis, 0.6 * pelvis, 0, 0, 0, envelope);
        set(out, "upper_up", 6 + 24 * downswing - 3 * impact, -0.4 * pelvis,
                -0.4 * pelvis, 0, 0, 0, envelope);
        set(out, "head", -8 - 14 * downswing, 0, 0, 0, 0, 0, envelope);
    }

    /**
     * Writes all six slots of the named bone, each multiplied by weight.
     */
    private static void set(double[][] t, String name, double x, double y, double z,
            double px, double py, double pz, double weight) {
        double[] v = t[FourArmsPose.bone(name)];
        v[0] = x * weight;
        v[1] = y * weight;
        v[2] = z * weight;
        v[3] = px * weight;
        v[4] = py * weight;
        v[5] = pz * weight;
    }

    /**
     * Rotates the scaled joint-from-pivot vector by rest angles plus the row's deltas (Y and X
     * subtracted) and adds the difference times 16 to slots 3..5 with X mirrored; at scale 0 both
     * vectors are zero, so the offset fades with the envelope.
     */
    private static void pivotCorrection(double[] t, int bone, double scale) {
        double[] pivot = FourArmsRigData.PIVOTS[bone];
        double[] joint = FourArmsRigData.JOINTS[bone];
        double[] rest = FourArmsRigData.BASE[bone];
        org.joml.Vector3d before = new org.joml.Vector3d(joint[0] - pivot[0],
                joint[1] - pivot[1], joint[2] - pivot[2]).mul(scale);
        org.joml.Vector3d after = new org.joml.Matrix4d()
                .rotateZ(rest[2] + Math.toRadians(t[2]))
                .rotateY(rest[1] - Math.toRadians(t[1]))
                .rotateX(rest[0] - Math.toRadians(t[0]))
                .transformDirection(new org.joml.Vector3d(before));
        t[3] -= (before.x - after.x) * 16;
        t[4] += (before.y - after.y) * 16;
        t[5] += (before.z - after.z) * 16;
        // Offset by the bone's attachment point, with X mirrored.
        double[] attachment = FourArmsRigData.ATTACHMENTS[bone];
        t[3] -= attachment[0] * 16 * scale;
        t[4] += attachment[1] * 16 * scale;
        t[5] += attachment[2] * 16 * scale;
    }

    /**
     * When row 0's slot 4 is negative, lowest = -slot / 16 is the drop. Each leg's hip and knee
     * are solved so the heel reaches its rest pivot raised by that amount.
     */
    private static void plantFeet(double[][] t) {
        double lowest = -t[0][4] / 16;
        // No drop, or a rise, leaves the legs untouched.
        if (lowest <= 1e-9) return;
        for (String side : new String[]{"r", "l"}) {
            int hip = FourArmsPose.bone("leg_" + side);
            int knee = FourArmsPose.bone("leg2_" + side);
            int foot = FourArmsPose.bone("heel_" + side);
            org.joml.Vector3d pelvis = new org.joml.Vector3d(FourArmsRigData.PIVOTS[hip]);
            org.joml.Vector3d kneePos = new org.joml.Vector3d(FourArmsRigData.PIVOTS[knee]);
            org.joml.Vector3d heel = new org.joml.Vector3d(FourArmsRigData.PIVOTS[foot]);
            org.joml.Vector3d thigh = new org.joml.Vector3d(kneePos).sub(pelvis);
            org.joml.Vector3d calf = new org.joml.Vector3d(heel).sub(kneePos);
            org.joml.Vector3d target = new org.joml.Vector3d(heel).add(0, lowest, 0);
            org.joml.Vector3d delta = new org.joml.Vector3d(target).sub(pelvis);
            double length = thigh.length();
            double shin = calf.length();
            // Kept below the full leg length so the triangle below always has a real solution.
            double reach = Math.max(0.01, Math.min(length + shin - 1e-6, delta.length()));
            delta.normalize();
            // -Z with its part along the hip-to-target line removed, so the knee folds toward -Z.
            org.joml.Vector3d back = new org.joml.Vector3d(0, 0, -1).sub(
                    new org.joml.Vector3d(delta).mul(-delta.z)).normalize();
            // By the law of cosines, along is the knee's distance from the hip along delta and
            // bend is its offset from that line.
            double along = (length * length - shin * shin + reach * reach) / (2 * reach);
            double bend = Math.sqrt(Math.max(0, length * length - along * along));
            org.joml.Vector3d bentKnee = new org.joml.Vector3d(pelvis)
                    .fma(along, delta).fma(bend, back);
            org.joml.Quaterniond hipRotation = new org.joml.Quaterniond()
                    .rotationTo(thigh, new org.joml.Vector3d(bentKnee).sub(pelvis));
            org.joml.Vector3d rotatedCalf = new org.joml.Quaterniond(hipRotation)
                    .invert().transform(new org.joml.Vector3d(target).sub(bentKnee));
            org.joml.Quaterniond kneeRotation = new org.joml.Quaterniond()
                    .rotationTo(calf, rotatedCalf);
            euler(t[hip], hipRotation);
            euler(t[knee], kneeRotation);
            // The inverse of hip then knee cancels the leg's rotation at the heel.
            euler(t[foot], new org.joml.Quaterniond(hipRotation).mul(kneeRotation).invert());
            // The full solution applies from a 0.05 drop; e.g. a 0.025 drop blends by ease(0.5) =
            // 0.5.
            double blend = ease(lowest / 0.05);
            for (int bone : new int[]{hip, knee, foot}) for (int c = 0; c < 3; c++) t[bone][c] *= blend;
        }
    }

    /**
     * X and Y are negated because pivotCorrection subtracts those deltas from the rest angles.
     */
    private static void euler(double[] t, org.joml.Quaterniond q) {
        org.joml.Vector3d e = new org.joml.Matrix4d().rotation(q)
                .getEulerAnglesZYX(new org.joml.Vector3d());
        t[0] = -Math.toDegrees(e.x);
        t[1] = -Math.toDegrees(e.y);
        t[2] = Math.toDegrees(e.z);
    }

    /**
     * Stops at the first key at or after tick, or at the last segment; ease clamps, so outside
     * times hold end rows. E.g. 0.275 is halfway from 0 to 0.55, giving shoulder x = -70 + (-75 +
     * 70) * 0.5 = -72.5.
     */
    private static double[] interpolate(double[][] table, double tick) {
        double[] out = new double[9];
        int at = 1;
        while (at < table.length - 1 && tick > table[at][0]) at++;
        double[] a = table[at - 1];
        double[] b = table[at];
        double t = ease((tick - a[0]) / (b[0] - a[0]));
        for (int i = 0; i < out.length; i++) out[i] = a[i + 1] + (b[i + 1] - a[i + 1]) * t;
        return out;
    }

    /**
     * The last key and its built pose for one thread; null matrices mean nothing is cached yet.
     */
    private static final class Cache {
        int phase;
        int duration;
        double tick;
        float pitch;
        double[][] matrices;
    }
}
