/*
 * Adds per-arm stroke and torso sway to the multi punch (type 2). It starts from the six-channel
 * array from FourArmsPolish129.motion and adds to it in place. Each arm bone is weighted by
 * stroke, which turns the distance to that arm's own impact ticks into windup, swing, impact and
 * recoil through hump. The up, upper_up and head bones instead sum a signed sway over every hit.
 * Other types, bones and ticks pass through unchanged.
 */
package calnonor.aot.skill;

/** Extra stroke and torso motion for the Four Arms multi punch, layered on the polished pose. */
public final class FourArmsNatural130 {
    private FourArmsNatural130() {}

    public static double[] motion(int type, int bone, double tick, float partialTick) {
        double[] output = FourArmsPolish129.motion(type, bone, tick, partialTick);
        // These guards keep bone a valid index into FourArmsRigData.NAMES and the array writable
        // at channels 0 to 4; failing any of them returns the polished pose as is.
        if (type != 2 || !Double.isFinite(tick)
                || bone < 0 || bone >= FourArmsRigData.NAMES.length || output.length != 6) {
            return output;
        }
        int duration = FourArmsSkills.duration(type);
        if (tick <= 0.0D || tick >= duration) return output;
        String name = FourArmsRigData.NAMES[bone];
        // The envelope rises over the first 3 ticks and falls over the last 4. With a 94-tick
        // duration, tick 1.5 gives entrance smooth(0.5) = 0.5 and tick 92 gives exit smooth(0.5) =
        // 0.5; both are 1 in between.
        double entrance = smooth(clamp01(tick / 3.0D));
        double exit = smooth(clamp01((duration - tick) / 4.0D));
        double smoothEnvelope = entrance * exit;
        if (smoothEnvelope == 0.0D) return output;
        int arm = armIndex(name);
        if (arm >= 0) {
            // Per-arm windup, swing, impact and recoil offsets.
            double[] g = stroke(arm, tick);
            double windup = g[0], swing = g[1], impact = g[2], recoil = g[3];
            // Arms 0 and 2 (r, r2) get +1 and arms 1 and 3 (l, l2) mirror their yaw and roll. The
            // lower pair (r2, l2) gets 91% strength.
            double side = arm % 2 == 0 ? 1.0D : -1.0D;
            double vertical = arm >= 2 ? 0.91D : 1.0D;
            vertical *= smoothEnvelope;
            if (name.startsWith("arm_")) {
                output[0] += (-25.0D * windup + 35.0D * swing + 12.0D * impact - 7.0D * recoil) * vertical;
                output[1] += side * (19.0D * windup - 30.0D * swing - 7.0D * impact + 8.0D * recoil) * vertical;
                output[2] += side * (16.0D * windup - 15.0D * swing - 5.0D * impact + 4.0D * recoil) * vertical;
            } else if (name.startsWith("forearm_")) {
                output[0] += (-38.0D * windup + 44.0D * swing + 12.0D * impact - 8.0D * recoil) * vertical;
                output[1] += side * (-10.0D * windup + 13.0D * swing + 4.0D * impact) * vertical;
                output[2] += side * (6.0D * windup - 8.0D * swing) * vertical;
            } else if (name.startsWith("hand_")) {
                output[0] += (-10.0D * windup + 12.0D * swing + 4.0D * impact - 5.0D * recoil) * vertical;
                output[1] += side * (-7.0D * windup + 13.0D * swing + 3.0D * impact) * vertical;
                output[2] += side * (10.0D * windup - 12.0D * swing - 3.0D * impact) * vertical;
            }
        } else if (name.equals("up") || name.equals("upper_up") || name.equals("head")) {
            double sway = 0.0D;
            double impact = 0.0D;
            // A hit's direction follows index parity, which is the parity of the arm that lands
            // it, so right and left hits push the torso opposite ways. Hits within a group are
            // only 2 ticks apart, so several windows overlap and their terms add up.
            for (int hit = 0; hit < FourArmsSkills.impacts(2); hit++) {
                double local = tick - FourArmsSkills.impactTick(2, hit);
                if (local < -5.0D || local > 4.0D) continue;
                double direction = (hit % 4) % 2 == 0 ? 1.0D : -1.0D;
                double windup = hump(local, -5.0D, -2.2D, -0.3D);
                double landing = hump(local, -1.7D, 0.0D, 1.35D);
                double recoil = hump(local, 0.15D, 1.6D, 3.7D);
                sway += direction * (0.43D * windup - landing - 0.20D * recoil);
                impact = Math.max(impact, landing);
            }
            // The summed sway is clamped to ±1.15 so that overlapping hits cannot twist the torso
            // without bound.
            sway = Math.max(-1.15D, Math.min(1.15D, sway));
            if (name.equals("up")) {
                output[0] += -3.0D * impact * smoothEnvelope;
                output[1] += 12.5D * sway * smoothEnvelope;
                output[2] += 3.4D * sway * smoothEnvelope;
                output[4] += -0.28D * impact * smoothEnvelope;
            } else if (name.equals("upper_up")) {
                output[0] += 4.0D * impact * smoothEnvelope;
                output[1] += 8.0D * sway * smoothEnvelope;
                output[2] += -2.8D * sway * smoothEnvelope;
            } else {
                // The head turns against the sway that up and upper_up follow.
                output[1] += -4.0D * sway * smoothEnvelope;
                output[0] += 1.2D * impact * smoothEnvelope;
            }
        }
        // Drop any non-finite channel.
        for (int i = 0; i < output.length; i++) if (!Double.isFinite(output[i])) output[i] = 0.0D;
        return output;
    }

    /**
     * Returns 0 to 3 for the arm_, forearm_ and hand_ bones of ARMS r, l, r2 and l2, matching
     * names exactly, and -1 for any other bone.
     */
    private static int armIndex(String bone) {
        for (int i = 0; i < FourArmsSkills.ARMS.length; i++) {
            String suffix = "_" + FourArmsSkills.ARMS[i];
            if (bone.equals("arm" + suffix) || bone.equals("forearm" + suffix) || bone.equals("hand" + suffix)) return i;
        }
        return -1;
    }

    /**
     * Each arm lands every fourth hit, so arm 0 uses hits 0, 4, …, 28 at ticks 8, 18, …, 78. Each
     * phase takes the max rather than the sum, which keeps every weight within 0 to 1 where the
     * windows of consecutive hits meet.
     */
    private static double[] stroke(int startArm, double tick) {
        double windup = 0.0D;
        double swing = 0.0D;
        double impact = 0.0D;
        double recoil = 0.0D;
        for (int hit = startArm; hit < FourArmsSkills.impacts(2); hit += 4) {
            double local = tick - FourArmsSkills.impactTick(2, hit);
            if (local < -5.0D || local > 5.2D) continue;
            windup = Math.max(windup, hump(local, -5.0D, -2.2D, -0.3D));
            swing = Math.max(swing, hump(local, -1.7D, 0.0D, 1.3D));
            impact = Math.max(impact, hump(local, 0.1D, 1.3D, 3.2D));
            recoil = Math.max(recoil, hump(local, 2.5D, 3.9D, 5.2D));
        }
        return new double[] { windup, swing, impact, recoil };
    }

    /**
     * Returns 0 at or outside start and end, and follows a smoothstep up to 1 at peak and back
     * down. For example, hump(0.65, -1.7, 0.0, 1.3) is 1 - smooth(0.5) = 0.5.
     */
    private static double hump(double tick, double start, double peak, double end) {
        if (tick <= start || tick >= end) return 0.0D;
        return tick <= peak
                ? smooth(clamp01((tick - start) / (peak - start)))
                : 1.0D - smooth(clamp01((tick - peak) / (end - peak)));
    }

    private static double clamp01(double value) { return Math.max(0.0D, Math.min(1.0D, value)); }

    private static double smooth(double value) { return value * value * (3.0D - 2.0D * value); }
}
