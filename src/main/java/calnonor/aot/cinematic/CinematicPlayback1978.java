/*
 * Tracks one cinematic's clock: a wait of delay ticks, which may run longer while loading, then a
 * reveal lasting duration ticks. tick advances the state once per game tick, and pose and film
 * turn it plus a partial tick into fractions. retarget swaps timings before the reveal starts, and
 * the static helpers blend angles and build camera shot values from a scene.
 */
package calnonor.aot.cinematic;

public final class CinematicPlayback1978 {
    private final int delay;
    private final int duration;
    private int elapsed;
    /**
     * Stays -1 while waiting; from the reveal on it counts the ticks since the reveal began.
     */
    private int reveal = -1;
    private boolean ended;

    public CinematicPlayback1978(int delay, int duration) {
        this.delay = Math.max(0, Math.min(200, delay));
        this.duration = Math.max(20, Math.min(200, duration));
    }

    public void tick(boolean loading, boolean replaced, boolean paused) {
        if (ended || paused) {
            return;
        }
        if (replaced) {
            ended = true;
            return;
        }
        // While waiting, the clock gives up once elapsed passes delay plus 200, even if still
        // loading. The tick that sets reveal to 0 does not advance it, so delay 10 with duration
        // 20 reveals on tick 10 and ends on tick 30.
        elapsed++;
        if (reveal < 0) {
            if (elapsed > delay + 200) {
                ended = true;
            } else if (!loading && elapsed >= delay) {
                reveal = 0;
            }
            return;
        }
        reveal++;
        if (reveal >= duration) {
            ended = true;
        }
    }

    public float pose(float partial) {
        if (reveal < 0) {
            return -1F;
        }
        float tick = Math.max(0F, Math.min(1F, partial));
        return Math.max(0F, Math.min(1F, (reveal + tick) / duration));
    }

    /**
     * Before the reveal the value climbs toward 0.34 over the delay, capped just under it, and the
     * divisor is at least 1 so a zero delay works; after the reveal, pose maps onto 0.34 to 1.
     */
    public double film(float partial) {
        float value = Math.max(0F, Math.min(1F, partial));
        if (reveal < 0) {
            return 0.34 * Math.min(0.999, (elapsed + value) / Math.max(1, delay));
        }
        return (0.34 + 0.6599999999999999 * pose(partial));
    }

    public CinematicPlayback1978 retarget(int newDelay, int newDuration) {
        if (started()) {
            throw new IllegalStateException("Started cinematic retarget");
        }
        // The copy keeps the elapsed count and the ended flag but re-clamps the new timings, and
        // its reveal stays -1.
        CinematicPlayback1978 retargeted = new CinematicPlayback1978(newDelay, newDuration);
        retargeted.elapsed = elapsed;
        retargeted.ended = ended;
        return retargeted;
    }

    public int elapsed() {
        return elapsed;
    }

    public int revealTick() {
        return reveal;
    }

    public int duration() {
        return duration;
    }

    public boolean started() {
        return reveal >= 0;
    }

    public boolean ended() {
        return ended;
    }

    public static double angle(double from, double to, double alpha) {
        // Shortest signed difference in degrees, wrapped to [-180, 180)
        double delta = (((to - from) % 360.0) + 540.0) % 360.0 - 180.0;
        // For example from 350 to 10 the difference is +20, so alpha 0.5 gives 360; the result is
        // not wrapped back into 0..360.
        return from + delta * Math.max(0.0, Math.min(1.0, alpha));
    }

    public static double[] yaw(
        double baseYaw,
        double yaw,
        double previousYaw,
        double previousBaseYaw,
        double alpha
    ) {
        // With alpha 1 each yaw is rewritten as an equivalent angle within 180 of its previous
        // value; the second entry then moves the base yaw toward the render yaw by alpha.
        double renderYaw = angle(previousYaw, yaw, 1.0);
        double renderBaseYaw = angle(previousBaseYaw, baseYaw, 1.0);
        return new double[] {
            renderYaw,
            renderBaseYaw + (renderYaw - renderBaseYaw) * Math.max(0.0, Math.min(1.0, alpha))
        };
    }

    public static double[] shot(
        CinematicDocument1978.Scene scene,
        double progress,
        double extent,
        double distance,
        boolean attacker,
        boolean recovering
    ) {
        double[] base = scene.camera(progress);
        double radiusValue = Math.max(0.5, Math.min(128.0, Double.isFinite(distance) ? distance : 2.0));
        double horizontal = Math.max(
                radiusValue,
                Math.max(0.5, Double.isFinite(extent) ? extent : 1.0) * 0.9
            ) * base[1];
        double vertical = radiusValue * (base[2] - base[3]);
        double retreat = Math.min(256.0, Math.hypot(horizontal, vertical));
        double yawOffset = Math.toDegrees(Math.atan2(vertical, horizontal));
        double influence = attacker ? 0.55 : 1.0;
        double recoil = recovering ? 0.3 : 1.0;
        // Shake peaks at progress 0.51 and falls to about 0.37 of that peak at 0.39 or 0.63;
        // recovering cuts it to 0.3, and the attacker's weight is cut to 0.55.
        double impact = Math.exp(-Math.pow((progress - 0.51) / 0.12, 2.0));
        double translation = scene.shake * recoil
            * Math.sin(progress * 103.0) * impact;
        return new double[] {
            base[0],
            yawOffset + translation * 0.65,
            retreat,
            radiusValue * base[3],
            base[4],
            scene.weight(progress) * influence
        };
    }
}
