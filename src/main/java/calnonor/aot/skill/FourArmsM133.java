/*
 * Returns FourArmsPose.motion's result directly for every phase, bone, tick and pitch.
 */
package calnonor.aot.skill;

/** Delegates to FourArmsPose. */

public final class FourArmsM133 {

    private FourArmsM133() {}

    public static double[] motion(int phase, int bone, double tick, float pitch) {
        return FourArmsPose.motion(phase, bone, tick, pitch);
    }
}
