package calnonor.aot.dragon;

import net.minecraft.class_243;

/** Flight velocity of the Red Dragon, also used by the winged Falco. */
public final class RedDragonFlight {
    public static final double CRUISE = 1.1;
    public static final double BOOST = 1.9;
    public static final double CLIMB = 0.6;
    public static final double VERTICAL_CAP = 1.0;
    /** Sink speed with nobody steering. */
    public static final double DRIFT = -0.08;

    private RedDragonFlight() {}

    /**
     * Eases the current velocity towards the one the inputs ask for: forward along the yaw (its
     * speed scaled by the cosine of the pitch, which turns it into climb or descent), side across
     * it, vertical as climb. Offline (nobody steering) the dragon slows down and sinks slowly.
     * Non-finite values count as zero.
     */
    public static class_243 velocity(class_243 current, float yaw, float pitch, float forward, float side,
                                     float vertical, boolean boost, boolean offline) {
        if (current == null || !Double.isFinite(current.field_1352) || !Double.isFinite(current.field_1351)
                || !Double.isFinite(current.field_1350)) current = class_243.field_1353;
        if (offline) return new class_243(current.field_1352 * 0.9, current.field_1351 + (DRIFT - current.field_1351) * 0.2,
                current.field_1350 * 0.9);
        float f = clamp(forward), s = clamp(side), v = clamp(vertical);
        double yawRadians = Math.toRadians(Float.isFinite(yaw) ? yaw : 0.0F);
        double pitchRadians = Math.toRadians(Math.max(-60.0F, Math.min(60.0F, Float.isFinite(pitch) ? pitch : 0.0F)));
        // Diagonals are normalized so forward and side together are no faster than either alone.
        double magnitude = Math.max(1.0, Math.hypot(f, s));
        double speed = boost ? BOOST : CRUISE;
        double x = (s * Math.cos(yawRadians) - f * Math.sin(yawRadians) * Math.cos(pitchRadians)) / magnitude * speed;
        double z = (s * Math.sin(yawRadians) + f * Math.cos(yawRadians) * Math.cos(pitchRadians)) / magnitude * speed;
        double y = Math.max(-VERTICAL_CAP, Math.min(VERTICAL_CAP,
                v * CLIMB - f / magnitude * Math.sin(pitchRadians) * speed));
        // Horizontal velocity eases 25% of the gap per tick, vertical 30%.
        return new class_243(current.field_1352 + (x - current.field_1352) * 0.25,
                current.field_1351 + (y - current.field_1351) * 0.30,
                current.field_1350 + (z - current.field_1350) * 0.25);
    }

    private static float clamp(float value) {
        return Float.isFinite(value) ? Math.max(-1.0F, Math.min(1.0F, value)) : 0.0F;
    }
}
