/*
 * Computes the roll, pitch and lift that tilt the Red Dragon's flight bones and turns them into
 * per-bone rotation angles in radians. State.advance runs at most once per world time, derives a
 * target attitude from heading change, velocity and a controlling player's bank, eases towards it
 * and returns the values packed in a Vector3f; State.receive applies such a vector and keeps the
 * previous values so pose can interpolate by partial tick. The static pose prefers an entity's own
 * State through Access, otherwise reads clamped bank and pitch straight from the dragon, and
 * returns LEVEL whenever active is false.
 */
package calnonor.aot.dragon;

import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.joml.Vector3f;

/** Flight attitude for the Red Dragon wyvern. */
public final class RedDragonAttitude {
    /** Bones that the flight attitude rotates. */
    public static final String ROOT = "tita_dragao_vermelho_wyvern";
    /**
     * These are exactly the names the Pose switches match; x, y and z return 0 for any other bone.
     */
    public static final String[] BONES = {
        ROOT, "flight_wing_right", "flight_wing_left", "flight_tail", "flight_neck"
    };

    public static final Pose LEVEL = new Pose(0.0F, 0.0F, 0.0F);

    /**
     * Entities implementing this supply their own smoothed State, which pose uses instead of the
     * direct fallback.
     */
    public interface Access { State calnonor$flightAttitude(); }

    /** Roll and pitch in degrees, lift -1..1. */
    public record Pose(float roll, float pitch, float lift) {
        /**
         * Example: pitch 20 degrees gives the root 20 and the tail -2.4 degrees, about -0.042
         * radians.
         */
        public float x(String bone) {
            float degrees = switch (bone) {
                case ROOT -> pitch;
                // The tail counters a small part of the body pitch.
                case "flight_tail" -> -pitch * 0.12F;
                default -> 0.0F;
            };
            return radians(degrees);
        }

        /**
         * Roll 20 gives the right wing 6 degrees and the left wing 0; roll -20 gives the left wing
         * -6 and the right 0. The tail gets -7 degrees at roll 20.
         */
        public float y(String bone) {
            float degrees = switch (bone) {
                // Each wing only follows the roll towards its own side.
                case "flight_wing_right" -> Math.max(0.0F, roll) * 0.30F;
                case "flight_wing_left" -> -Math.max(0.0F, -roll) * 0.30F;
                // The tail swings against the roll.
                case "flight_tail" -> -roll * 0.35F;
                default -> 0.0F;
            };
            return radians(degrees);
        }

        /**
         * Both wings take 18% of the roll and lift spreads them apart by 5 degrees per unit: roll
         * 10 with lift 1 gives the right wing -3.2 and the left 6.8 degrees; the neck turns
         * against the roll.
         */
        public float z(String bone) {
            float degrees = switch (bone) {
                case ROOT -> roll;
                case "flight_wing_right" -> roll * 0.18F - lift * 5.0F;
                case "flight_wing_left" -> roll * 0.18F + lift * 5.0F;
                case "flight_neck" -> -roll * 0.20F;
                default -> 0.0F;
            };
            return radians(degrees);
        }
    }

    private RedDragonAttitude() {}

    /**
     * The fallback uses bank clamped to ±36 as roll and -0.6 times method_36455 clamped to ±28 as
     * pitch, with zero lift; a method_36455 of 30 gives pitch -18.
     */
    public static Pose pose(RedDragonEntity dragon, float partialTick) {
        if (!active(dragon)) return LEVEL;
        if (dragon instanceof Access access) return access.calnonor$flightAttitude().pose(partialTick);
        return new Pose(limit(dragon.bank(), 36.0F),
                limit(-dragon.method_36455() * 0.6F, 28.0F), 0.0F);
    }

    /**
     * Any one of these states turns the attitude off, so pose returns LEVEL and advance eases
     * towards zero.
     */
    public static boolean active(RedDragonEntity dragon) {
        return dragon.airborne() && !dragon.isDefeated() && !dragon.isIncapacitated()
                && !dragon.isDismounting() && !dragon.isImpaled() && !dragon.isTransforming();
    }

    private static float radians(float degrees) { return (float) Math.toRadians(degrees); }
    /**
     * Non-finite input becomes 0 instead of spreading NaN into the rotations.
     */
    private static float limit(float value, float maximum) {
        return Float.isFinite(value) ? Math.max(-maximum, Math.min(maximum, value)) : 0.0F;
    }

    /**
     * Moves 28% of the gap per call, capped at maximumStep, and snaps once within 0.035: from 0
     * towards 30 with cap 6 the raw step 8.4 is capped to 6.
     */
    private static float approach(float from, float to, float maximumStep) {
        float step = limit((to - from) * 0.28F, maximumStep);
        return Math.abs(to - from) < 0.035F ? to : from + step;
    }

    /**
     * Smooths roll, pitch and lift once per game tick. {@link #advance} produces the packed
     * vector that {@link #receive} applies.
     */
    public static final class State {
        private float roll;
        private float pitch;
        private float lift;
        /**
         * Values before the latest step; pose interpolates from these to the current ones.
         */
        private float previousRoll;
        private float previousPitch;
        private float previousLift;
        /**
         * Last finite method_36454 value, used to measure the turn between ticks.
         */
        private float heading;
        private boolean initialized;
        /**
         * Long.MIN_VALUE so the first call is not mistaken for a repeat within the same world
         * time.
         */
        private long tick = Long.MIN_VALUE;

        public Vector3f advance(RedDragonEntity dragon) {
            long time = dragon.method_37908().method_8510();
            // A second call at the same world time returns the current values without shifting
            // previous ones again, which would collapse the interpolation.
            if (tick == time) return packed();
            tick = time;
            previousRoll = roll;
            previousPitch = pitch;
            previousLift = lift;
            // A non-finite value keeps the last heading, giving a turn of 0 for that tick.
            float currentHeading = Float.isFinite(dragon.method_36454())
                    ? dragon.method_36454() : heading;
            // IEEEremainder wraps the difference into -180..180, so a heading going from 350 to 10
            // gives a turn of 20, not -340; the first call has no prior heading and uses 0.
            float turn = initialized
                    ? limit((float) Math.IEEEremainder(currentHeading - heading, 360.0), 12.0F)
                    : 0.0F;
            heading = currentHeading;
            initialized = true;

            float roll = 0.0F, pitch = 0.0F, lift = 0.0F;
            if (active(dragon)) {
                class_243 velocity = dragon.method_18798();
                if (velocity != null && Double.isFinite(velocity.field_1352)
                        && Double.isFinite(velocity.field_1351) && Double.isFinite(velocity.field_1350)) {
                    double horizontal = Math.hypot(velocity.field_1352, velocity.field_1350);
                    // Roll strength rises from 45% at rest to full at a horizontal speed of 0.76
                    // or more; at 0.38 it is 0.725.
                    double authority = 0.45 + 0.55 * Math.min(1.0, horizontal / 0.76);
                    float steer = 0.0F;
                    // A controlling player's bank adds to the turn roll.
                    if (dragon.method_5642() instanceof class_1657) steer = limit(dragon.bank(), 14.0F) * 1.65F;
                    // Example: a 5 degree turn with no player rider gives 24, and at authority
                    // 0.725 a roll of 17.4 degrees.
                    roll = limit(turn * 4.8F + steer, 36.0F) * (float) authority;
                    // Horizontal speed is floored at 0.4, so a slow dragon climbing at 0.2 gives
                    // atan2 of about 26.6 degrees and a pitch of about 19.1 after the 0.72 factor.
                    pitch = limit((float) Math.toDegrees(Math.atan2(velocity.field_1351,
                            Math.max(0.4, horizontal))) * 0.72F, 28.0F);
                    // Vertical speed is measured against 0.6 and clamped to ±1, so 0.3 upward
                    // gives lift 0.5.
                    lift = limit((float) velocity.field_1351 / 0.60F, 1.0F);
                }
            }
            // Quantization keeps the packed values stable.
            this.roll = quantize(approach(this.roll, roll, 6.0F), 0.02F);
            this.pitch = quantize(approach(this.pitch, pitch, 5.0F), 0.02F);
            this.lift = quantize(approach(this.lift, lift, 0.20F), 0.002F);
            return packed();
        }

        /**
         * The old values move into previous before the clamped vector is applied; on the first
         * call previous equals the new value, so pose does not sweep up from zero.
         */
        public void receive(Vector3f value) {
            previousRoll = roll;
            previousPitch = pitch;
            previousLift = lift;
            roll = limit(value.x, 36.0F);
            pitch = limit(value.y, 28.0F);
            lift = limit(value.z, 1.0F);
            if (!initialized) {
                previousRoll = roll;
                previousPitch = pitch;
                previousLift = lift;
                initialized = true;
            }
        }

        public Pose pose(float partialTick) {
            // Partial tick is clamped to 0..1, and a non-finite value shows the latest state.
            float t = Float.isFinite(partialTick) ? Math.max(0.0F, Math.min(1.0F, partialTick)) : 1.0F;
            return new Pose(previousRoll + (roll - previousRoll) * t,
                    previousPitch + (pitch - previousPitch) * t,
                    previousLift + (lift - previousLift) * t);
        }

        private Vector3f packed() { return new Vector3f(roll, pitch, lift); }
        private static float quantize(float value, float step) { return Math.round(value / step) * step; }
    }
}
