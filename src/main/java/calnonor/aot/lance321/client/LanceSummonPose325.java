/*
 * Keyframes the arm raise for summoning a lance over 48 ticks and supplies a small idle sway for a
 * ready lance. sample interpolates FRAMES into radians, idleOffset builds sway from sines and a
 * cosine, and apply blends the sampled pose into three bones through LancePose1967.hold.
 */
package calnonor.aot.lance321.client;

import calnonor.aot.lance321.LanceSequence1967;
import calnonor.aot.lance321.LanceTuning327;

import software.bernie.geckolib.cache.object.GeoBone;

/** Keyframed arm pose for summoning a lance, sampled by tick up to {@link #DURATION}. */
public final class LanceSummonPose325 {
    public static final float DURATION = 48F;
    private static final float RAD = 0.017453292F;
    /**
     * Each row is a tick followed by three bones times XYZ degrees; the last row is the throw's
     * starting pose.
     */
    private static final float[][] FRAMES = {
        {0,0,0,0,0,0,0,0,0,0},{4,-16,4,-2,-12,2,1,6,0,1},{8,-41,10,-6,-32,-1,5,18,-5,4},
        {12,-67,15,-9,-55,-4,9,29,-9,7},{16,-90,19,-12,-79,-7,12,42,-12,10},
        {20,-86,18,-12,-76,-8,13,41,-12,10},{24,-77,16,-11,-69,-7,12,36,-10,8},
        {28,-60,13,-6,-48,0,10,15,0,-5},{33,-43,10,0,-28,8,8,-10,13,-20},
        {38,-22,5,4,-12,15,4,-32,27,-40},{43,-11,2,6,-4,18,1,-45,32,-48},
        {48,-7.93523F,1.27838F,7.14540F,-1.29240F,18.70967F,0.26590F,-48.48241F,33.46644F,-50.41919F}
    };
    private LanceSummonPose325() {}

    public static float[] sample(float tick) {
        float[] out = new float[9];
        // Before tick 0 the pose is all zeros.
        if (!Float.isFinite(tick) || tick <= 0F) return out;
        // Ticks past 48 hold the final frame; e.g. tick 2 lies between frames 0 and 4 with raw
        // fraction 0.5 before easing.
        tick = Math.min(DURATION, tick);
        for (int i = 1; i < FRAMES.length; i++) {
            float[] a = FRAMES[i-1], b = FRAMES[i];
            if (tick > b[0]) continue;
            float k = LanceSequence1967.smooth((tick-a[0])/(b[0]-a[0]));
            for (int j = 0; j < out.length; j++) out[j] = (a[j+1] + (b[j+1]-a[j+1])*k) * RAD;
            return out;
        }
        return out;
    }
    public static float[] idleOffset(double age) {
        float[] out = new float[9];
        if (!Double.isFinite(age)) return out;
        // Sines of different frequencies plus a cosine drift give an uneven sway; slots 1, 4 and 8
        // stay zero.
        float sway = (float)Math.sin(age * 0.82D);
        float sway2 = (float)Math.sin(age * 1.62D);
        float drift = (float)Math.cos(age * 1.11D);
        out[0] = (sway2 * 0.72F + sway * 0.22F) * RAD;
        out[2] = drift * 0.18F * RAD;
        out[3] = (-sway2 * 1.08F - sway * 0.35F) * RAD;
        out[5] = drift * 0.12F * RAD;
        out[6] = (sway2 * 0.92F + sway * 0.28F) * RAD;
        out[7] = (drift * 0.42F + sway * 0.15F) * RAD;
        return out;
    }

    public static void apply(GeoBone upper, GeoBone middle, GeoBone lower, float rawTick) {
        if (!Float.isFinite(rawTick)) return; float tick = LanceTuning327.normalizePoseTick(rawTick); float[] p = sample(tick);
        // The pose weight eases in over the first 4 normalized ticks, as in LancePose1967's held
        // branch.
        float w = LanceSequence1967.smooth(tick / 4F);
        LancePose1967.hold(upper,p,0,w); LancePose1967.hold(middle,p,3,w); LancePose1967.hold(lower,p,6,w);
    }
}
