/*
 * Plays a fixed 0.72-second arm swing after an entity stops holding a lance, timed with
 * System.nanoTime instead of game ticks. update tracks the held flag per entity id, stamps the
 * moment it turns false, and adds sampleRelease offsets to three arm bones until the time runs
 * out.
 */
package calnonor.aot.lance321.client;

import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.cache.object.GeoBone;

/** Client-side, per-entity release arc played once a held lance is let go. */
public final class LanceReleaseAnimation1964 {
    private static final long DURATION_NANOS = 720_000_000L;
    private static final long STALE_NANOS = 60_000_000_000L;
    private static final float RAD = 0.017453292F;
    /**
     * Concurrent map keyed by entity id; each State is also locked while read and written.
     */
    private static final ConcurrentHashMap<Integer, State> STATES = new ConcurrentHashMap<>();
    private static final float[][] RELEASE = {
        {0, -47, 10, -7, -45, -6, 10, 23, -7, 5},
        {0.07F, -60, 13, -9, -58, -7, 12, 31, -9, 7},
        {0.14F, -87, 8, -11, -76, -6, 12, 23, -5, 4},
        {0.22F, -121, 1, -8, -33, -2, 6, -18, -2, 0},
        {0.30F, -108, -2, -5, -13, -1, 4, -24, 0, -1},
        {0.40F, -72, -3, -4, -17, 0, 3, -6, 0, 0},
        {0.56F, -28, -1, -2, -14, 0, 2, 2, 0, 0},
        {0.72F, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };

    private static final class State { boolean held; long releasedAt; long lastSeen; State(boolean h, long n){held=h;lastSeen=n;} }
    private LanceReleaseAnimation1964() {}

    public static void update(int entityId, boolean held, GeoBone upper, GeoBone middle, GeoBone lower) {
        if (entityId < 0) return;
        long now = System.nanoTime();
        State s = STATES.computeIfAbsent(entityId, ignored -> new State(held, now));
        synchronized (s) {
            s.lastSeen = now;
            // Holding keeps the state armed and clears any release in progress.
            if (held) { s.held = true; s.releasedAt = 0L; return; }
            // Only a held-to-not-held transition starts the swing, so an entity first seen unheld
            // never plays it.
            if (s.held) { s.held = false; s.releasedAt = now; }
            if (s.releasedAt == 0L) return;
            // Nanoseconds converted to seconds, matching the keyframe times.
            float t = (now - s.releasedAt) * 1.0e-9F;
            if (t >= 0.72F) { s.releasedAt = 0L; return; }
            if (upper == null || middle == null || lower == null) return;
            float[] p = sampleRelease(t);
            upper.updateRotation(upper.getRotX()+p[0], upper.getRotY()+p[1], upper.getRotZ()+p[2]);
            middle.updateRotation(middle.getRotX()+p[3], middle.getRotY()+p[4], middle.getRotZ()+p[5]);
            lower.updateRotation(lower.getRotX()+p[6], lower.getRotY()+p[7], lower.getRotZ()+p[8]);
        }
        // Pruning runs only past 256 entries and drops states unseen for 60 seconds.
        if (STATES.size() > 256) STATES.entrySet().removeIf(e -> now - e.getValue().lastSeen > STALE_NANOS);
    }

    public static float[] sampleRelease(float t) {
        float[] out = new float[9];
        if (!Float.isFinite(t) || t >= 0.72F) return out;
        // At or before zero this returns the first keyframe, while at or after 0.72 it returns
        // zeros.
        if (t <= 0F) return radians(RELEASE[0]);
        for (int i = 1; i < RELEASE.length; i++) {
            float[] a = RELEASE[i - 1], b = RELEASE[i];
            if (t > b[0]) continue;
            // Clamped fraction followed by smoothstep; at t=0.105, between 0.07 and 0.14, k is 0.5
            // both before and after easing, so upper X is (-60 + -87) / 2 = -73.5 degrees.
            float k = Math.max(0F, Math.min(1F, (t - a[0]) / (b[0] - a[0])));
            k = k * k * (3F - 2F * k);
            for (int j = 0; j < 9; j++) out[j] = (a[j+1] + (b[j+1] - a[j+1]) * k) * RAD;
            return out;
        }
        return out;
    }

    private static float[] radians(float[] values) {
        float[] out = new float[9];
        for (int i = 0; i < 9; i++) out[i] = values[i + 1] * RAD;
        return out;
    }

}
