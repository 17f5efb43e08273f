/*
 * Drives a titan's three arm bones and two lance bones each frame, either to hold a summoned lance
 * or to play a fixed 24-tick throw. apply reads the entity and lance flags, keeps per-entity State
 * in STATES, and picks one branch: once a release start is known it plays THROW via sampleThrow
 * until tick 24, otherwise it blends toward LanceSummonPose325 frames plus idle sway. hold eases
 * existing bone rotations toward targets, while offset adds to them.
 */
package calnonor.aot.lance321.client;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.lance321.BoneLance321;
import calnonor.aot.lance321.LanceSequence1967;
import calnonor.aot.lance321.LanceTuning327;

import software.bernie.geckolib.cache.object.GeoBone;

/** Time-based OsseousTitan arm pose driver for holding and throwing a lance. */
public final class LancePose1967 {
    private static final float RAD = 0.017453292F;
    /**
     * Keyed weakly by entity, so entries for entities no longer referenced elsewhere can drop out
     * without clear or remove.
     */
    private static final Map<class_1297, State> STATES = new WeakHashMap<>();
    /**
     * Each row is a tick followed by five bones times XYZ degrees (three arm bones, then tip and
     * base); row 0's first nine values equal LanceSummonPose325's final frame, so the throw starts
     * where the summon ends.
     */
    private static final float[][] THROW = {
        {0F, -7.93523F, 1.27838F, 7.14540F, -1.29240F, 18.70967F, 0.26590F, -48.48241F, 33.46644F, -50.41919F, 0, 0, 0, -6, 0, -3},
        {2, -61, 19, -13, -66, -9, 14, 34, -9, 7, -2, -10, 2, -14, 5, -7},
        {4, -95, 25, -17, -73, -9, 15, 43, -8, 8, -5, -19, 3, -27, 8, -13},
        {6, -131, 14, -11, -44, -4, 9, 26, -4, 3, -4, -14, 2, -34, 9, -14},
        {8, -106, -4, -5, -13, 0, 3, -7, 0, 0, 9, 16, -3, -18, -7, -8},
        {10, -88, -9, -6, -9, 0, 2, -16, 0, -2, 11, 19, -4, -10, -8, -5},
        {13, -58, -6, -4, -20, 0, 3, -10, 0, -1, 7, 12, -2, -6, -4, -3},
        {18, -22, -2, -2, -12, 0, 1, 2, 0, 0, 2, 4, -1, -2, -1, -1},
        {24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };

    private LancePose1967() {}
    public static void clear() { STATES.clear(); }

    /**
     * Returns radians for the bracketing keyframe pair; e.g. t=3 lies between rows 2 and 4 with
     * raw fraction 0.5 before easing. Non-finite or t of 24 or more gives all zeros.
     */
    public static float[] sampleThrow(float t) {
        float[] out = new float[15];
        if (!Float.isFinite(t) || t >= 24F) return out;
        t = Math.max(0F, t);
        for (int i = 1; i < THROW.length; i++) {
            float[] a = THROW[i - 1], b = THROW[i];
            if (t > b[0]) continue;
            float k = LanceSequence1967.smooth((t - a[0]) / (b[0] - a[0]));
            for (int j = 0; j < out.length; j++) out[j] = (a[j + 1] + (b[j + 1] - a[j + 1]) * k) * RAD;
            return out;
        }
        return out;
    }

    public static void apply(OsseousTitanEntity entity, BoneLance321 lance, float partial,
                             GeoBone upper, GeoBone middle, GeoBone lower, GeoBone tip, GeoBone base) {
        // Dead, transforming or dismounting entities lose their state, cancelling any throw in
        // progress.
        if (!entity.method_5805() || entity.isTransforming() || entity.isDismounting()) {
            STATES.remove(entity);
            return;
        }
        // Fractional tick time: age plus partial clamped to 0..1, so poses move smoothly between
        // game ticks.
        double now = entity.field_6012 + (Float.isFinite(partial) ? Math.max(0F, Math.min(1F, partial)) : 0F);
        State state = STATES.get(entity);
        // State outlives a null lance only so a started throw can finish; with neither there is
        // nothing to pose.
        if (lance == null && state == null) return;
        if (state == null) {
            state = new State();
            STATES.put(entity, state);
        }

        if (lance != null && lance.releasing()) {
            // The start is set only when a new lance UUID begins releasing, so later frames of the
            // same release keep one fixed origin: age minus the lance's own release tick.
            if (!lance.method_5667().equals(state.source)) {
                state.source = lance.method_5667();
                state.releaseStart = entity.field_6012 - lance.releaseTick();
            }
        } else if (lance != null) {
            state.source = null;
            state.releaseStart = Double.NaN;
        }

        // NaN means no throw in progress; any finite start takes the throw branch even after the
        // lance becomes null.
        if (Double.isFinite(state.releaseStart)) {
            float tick = (float) (now - state.releaseStart);
            if (tick >= 24F) {
                STATES.remove(entity);
                return;
            }
            // After tick 8, an attack in progress scales the throw to 15% so the attack animation
            // dominates.
            float attack = entity.isTitanAttacking() && tick >= 8F ? 0.15F : 1F;
            float[] pose = sampleThrow(tick);
            // Arm weight stays 1 until tick 18 and eases to 0 by tick 24; tip and base bones do
            // not get this fade.
            float hand = 1F - LanceSequence1967.smooth((tick - 18F) / 6F);
            hold(upper, pose, 0, attack * hand);
            hold(middle, pose, 3, attack * hand);
            hold(lower, pose, 6, attack * hand);
            offset(tip, pose, 9, attack);
            offset(base, pose, 12, attack);
            return;
        }

        if (lance == null) { STATES.remove(entity); return; }
        boolean inUse = entity.isTitanAttacking() || entity.isGrabbing() || entity.isThrowing() || entity.isEating();
        float target = inUse ? 0F : 1F;
        // On a target change the current blended weight becomes the new start, so flipping
        // mid-blend never jumps.
        if (state.targetWeight != target) {
            state.startWeight = state.weight(now);
            state.changedAt = now;
            state.targetWeight = target;
        }
        float weight = state.weight(now);
        float poseTick = LanceTuning327.normalizePoseTick(lance.retracting() ? lance.rawFormationTick() : lance.formationTick(partial));
        float[] mount = LanceSummonPose325.sample(poseTick);
        // The held pose fades in over the first 4 pose ticks, scaled by the in-use weight.
        float mounted = weight * LanceSequence1967.smooth(poseTick / 4F);
        if (lance.retracting()) mounted *= 1F - LanceSequence1967.smooth(lance.retractProgress(partial));
        if (lance.ready()) {
            // The low 8 bits of the entity UUID shift the sway phase so separate titans do not
            // sway in step; only the nine arm values get it.
            float[] idle = LanceSummonPose325.idleOffset(now * 0.05D + ((entity.method_5667().getLeastSignificantBits() & 255L) * 0.031D));
            for (int i = 0; i < 9; i++) mount[i] += idle[i];
        }
        hold(upper, mount, 0, mounted);
        hold(middle, mount, 3, mounted);
        hold(lower, mount, 6, mounted);
    }

    /**
     * Moves each axis of the bone's current rotation toward delta[i..i+2] by factor, capped at 1
     * so it never overshoots; zero or negative factor leaves the bone unchanged.
     */
    public static void hold(GeoBone bone, float[] delta, int i, float factor) {
        if (bone == null || factor <= 0F) return;
        factor = Math.min(1F, factor);
        bone.updateRotation(bone.getRotX()+(delta[i]-bone.getRotX())*factor,
            bone.getRotY()+(delta[i+1]-bone.getRotY())*factor,
            bone.getRotZ()+(delta[i+2]-bone.getRotZ())*factor);
    }
    /**
     * Adds the scaled delta on top of the current rotation instead of replacing it.
     */
    private static void offset(GeoBone bone, float[] delta, int i, float factor) {
        if (bone == null || factor <= 0F) return;
        bone.updateRotation(bone.getRotX()+delta[i]*factor, bone.getRotY()+delta[i+1]*factor, bone.getRotZ()+delta[i+2]*factor);
    }

    private static final class State {
        UUID source; double releaseStart = Double.NaN; double changedAt; float startWeight; float targetWeight;
        /**
         * Eases from startWeight to targetWeight; the easing input reaches 1 three ticks after
         * changedAt.
         */
        float weight(double now) { return startWeight + (targetWeight - startWeight) * LanceSequence1967.smooth((float) (now - changedAt) / 3F); }
    }
}
