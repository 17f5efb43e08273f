/*
 * Computes a flight velocity from camera yaw and pitch and clamped stick inputs, then eases the
 * current velocity toward it. Non-finite angles or inputs give a zero vector. Offline calls go to
 * RedDragonFlight after clamping.
 */
package calnonor.aot.falco;

import net.minecraft.class_243;

import calnonor.aot.dragon.RedDragonFlight;

public final class FalcoFlight208 {
    public static final double CRUISE = 2.4;
    public static final double BOOST = 4.2;
    public static final double CLIMB = 1.2;
    public static final double VERTICAL_CAP = 1.6;

    private FalcoFlight208() {}

    private static boolean finite(class_243 vector) {
        return vector != null && Double.isFinite(vector.field_1352)
                && Double.isFinite(vector.field_1351) && Double.isFinite(vector.field_1350);
    }

    public static class_243 velocity(class_243 current, float yaw, float pitch,
                                     float forwardInput, float sideInput, float verticalInput,
                                     boolean boost, boolean offline) {
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch) || !Float.isFinite(forwardInput)
                || !Float.isFinite(sideInput) || !Float.isFinite(verticalInput))
            return class_243.field_1353;
        if (!finite(current)) current = class_243.field_1353;
        float forward = Math.max(-1.0F, Math.min(1.0F, forwardInput));
        float side = Math.max(-1.0F, Math.min(1.0F, sideInput));
        float vertical = Math.max(-1.0F, Math.min(1.0F, verticalInput));
        if (offline)
            return RedDragonFlight.velocity(current, yaw, pitch, forward, side, vertical, boost, true);

        // Target velocity from camera yaw/pitch, then eased toward it from the current velocity.
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(Math.max(-60.0F, Math.min(60.0F, pitch)));
        // Dividing by the stick length only when it exceeds 1 keeps diagonal input at the same
        // speed as straight input.
        double magnitude = Math.max(1.0, Math.hypot(forward, side));
        double speed = boost ? BOOST : CRUISE;
        // At yaw 0 and pitch 0 with full forward, x is 0 and z is 2.4 at cruise or 4.2 when
        // boosting. Looking down 30 degrees scales z by cos 30, about 0.87, and adds a descent
        // capped at 1.6.
        double x = (side * Math.cos(yawRadians) - forward * Math.sin(yawRadians) * Math.cos(pitchRadians)) / magnitude * speed;
        double z = (side * Math.sin(yawRadians) + forward * Math.cos(yawRadians) * Math.cos(pitchRadians)) / magnitude * speed;
        double y = Math.max(-VERTICAL_CAP, Math.min(VERTICAL_CAP, vertical * CLIMB
                - forward / magnitude * Math.sin(pitchRadians) * speed));
        // Each call moves 22% of the way toward the target horizontally when steering and 30% with
        // no horizontal input, so the titan slows faster. Vertical always moves 26% of the way.
        // From rest with full forward, z becomes 0.528.
        double blend = Math.abs(forward) + Math.abs(side) < 0.001 ? 0.30 : 0.22;
        return new class_243(current.field_1352 + (x - current.field_1352) * blend,
                current.field_1351 + (y - current.field_1351) * 0.26,
                current.field_1350 + (z - current.field_1350) * blend);
    }
}
