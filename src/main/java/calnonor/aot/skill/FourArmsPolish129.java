/*
 * Adds impact-timed torso and arm offsets to both Four Arms skills (type 1 quad slam, type 2 multi
 * punch) on top of FourArmsPose.motion; FourArmsNatural130 builds on the result. For each tick it
 * measures the distance to the impact ticks, turns it into early, impact and recover weights with
 * triangle, and adds weighted rotations and shifts to the six channels. An envelope fades
 * everything over the first 5 and last 9 ticks.
 */
package calnonor.aot.skill;

/** Adds a start/end envelope and impact-timed offsets to the Four Arms skill poses. */
public final class FourArmsPolish129 {
    private FourArmsPolish129() {}

    public static double[] motion(int type, int bone, double tick, float partialTick) {
        double[] output = FourArmsPose.motion(type, bone, tick, partialTick);
        if ((type != 1 && type != 2)
                || !Double.isFinite(tick) || bone < 0 || bone >= FourArmsRigData.NAMES.length
                || output.length != 6) return output;
        int duration = FourArmsSkills.duration(type);
        if (tick <= 0.0D || tick >= duration) return output;
        String name = FourArmsRigData.NAMES[bone];
        // Example for a 64-tick quad slam: tick 2.5 gives rise 0.5, so the envelope is 0.5. From
        // tick 55 to 64 the second factor takes it back down to 0.
        double envelope = rise(tick, 0.0D, 5.0D) * (1.0D - rise(tick, duration - 9.0D, duration));
        if (envelope <= 0.0D) return output;
        double early = 0.0D;
        double impact = 0.0D;
        double recover = 0.0D;
        int impacts = FourArmsSkills.impacts(type);
        // Torso weights take the max over every hit, so the quad slam hits at ticks 12, 24, 36 and
        // 48 each make a separate bump.
        for (int index = 0; index < impacts; index++) {
            double local = tick - FourArmsSkills.impactTick(type, index);
            early = Math.max(early, triangle(local, -6.0D, -2.1D, 0.0D));
            impact = Math.max(impact, triangle(local, -1.2D, 0.1D, 2.0D));
            recover = Math.max(recover, triangle(local, 0.0D, 2.6D, 6.8D));
        }
        double action = (0.65D * early + impact - 0.48D * recover) * envelope;
        // The multi punch scales torso pitch to 52% here and, further down, most arm offsets to
        // 75%.
        double positiveScale = type == 1 ? 1.00D : 0.52D;
        if ("up".equals(name)) {
            output[0] += (-1.8D * early + 1.5D * impact - 0.9D * recover) * positiveScale * envelope;
            output[3] += Math.sin(tick * 0.16D) * 0.03D * envelope;
            output[4] += (-0.09D * impact + 0.035D * recover) * envelope;
        } else if ("upper_up".equals(name)) {
            output[0] += (1.4D * early - 2.0D * impact + 1.1D * recover) * positiveScale * envelope;
            output[1] += Math.sin(tick * (type == 1 ? 0.16D : 0.34D))
                    * (type == 1 ? 1.6D : 1.0D) * envelope;
        } else if ("head".equals(name)) {
            output[0] += (1.7D * impact - 1.2D * recover) * envelope;
            output[1] += Math.sin(tick * 0.22D) * 0.75D * envelope;
        }
        // Finds which ARMS tag and part (0 arm, 1 forearm, 2 hand) the bone belongs to. A non-arm
        // bone skips all four tags unchanged, and break stops after the first match.
        for (int arm = 0; arm < FourArmsSkills.ARMS.length; arm++) {
            String tag = FourArmsSkills.ARMS[arm];
            int part;
            if (name.equals("arm_" + tag)) part = 0;
            else if (name.equals("forearm_" + tag)) part = 1;
            else if (name.equals("hand_" + tag)) part = 2;
            else continue;
            double localEarly = 0.0D;
            double localImpact = 0.0D;
            double localRecover = 0.0D;
            // The loop steps by ARMS.length, so each arm sees only its own hits. In the quad slam
            // that is one hit each (r at 12, l at 24, r2 at 36, l2 at 48); in the multi punch it
            // is eight each.
            for (int index = arm; index < impacts; index += FourArmsSkills.ARMS.length) {
                double local = tick - FourArmsSkills.impactTick(type, index);
                localEarly = Math.max(localEarly, triangle(local, -6.0D, -2.1D, -0.2D));
                localImpact = Math.max(localImpact, triangle(local, -1.25D, 0.15D, 2.1D));
                localRecover = Math.max(localRecover, triangle(local, 0.8D, 3.3D, 7.0D));
            }
            // Tags r and r2 get +1 and l and l2 get -1, which mirrors yaw and roll across the
            // body.
            double side = tag.startsWith("r") ? 1.0D : -1.0D;
            double armScale = type == 1 ? 1.00D : 0.75D;
            if (part == 0) {
                output[0] += (-2.7D * localEarly + 3.8D * localImpact - 2.0D * localRecover) * armScale * envelope;
                output[2] += side * (2.0D * localEarly - 2.8D * localImpact + 1.0D * localRecover) * armScale * envelope;
            } else if (part == 1) {
                output[0] += (4.0D * localEarly - 6.0D * localImpact + 3.2D * localRecover) * armScale * envelope;
                // This forearm yaw term is not scaled by armScale.
                output[1] += side * (-1.2D * localEarly + 1.5D * localImpact) * envelope;
            } else {
                output[0] += (-1.4D * localEarly + 4.0D * localImpact - 2.0D * localRecover) * armScale * envelope;
                output[2] += side * (-2.0D * localEarly + 3.2D * localImpact - 1.5D * localRecover) * armScale * envelope;
            }
            break;
        }
        for (int i = 0; i < 6; i++) if (!Double.isFinite(output[i])) output[i] = 0.0D;
        return output;
    }

    /**
     * Returns 0 at or outside start and end and 1 at peak. For example, triangle(-4.05, -6, -2.1,
     * 0) is rise 0.5, which is 0.5.
     */
    private static double triangle(double tick, double start, double peak, double end) {
        if (tick <= start || tick >= end) return 0.0D;
        return tick <= peak
                ? rise(tick, start, peak)
                : 1.0D - rise(tick, peak, end);
    }

    /**
     * Clamps how far tick is from start toward end into 0 to 1, then applies smoothstep 3v² - 2v³.
     * So 0.5 maps to 0.5 and 0.25 maps to 0.15625.
     */
    private static double rise(double tick, double start, double end) {
        double value = Math.max(0.0D, Math.min(1.0D, (tick - start) / (end - start)));
        return value * value * (3.0D - 2.0D * value);
    }
}
