package calnonor.aot.settings;

/**
 * Flight and cooldown of the Osseous bone spear throw, under skill/titan/osseous.bone_spear_throw/.
 */
public final class LanceBalance300 {
    private static final String ID = "osseous.bone_spear_throw";
    private static final String KEY = "skill/titan/" + ID + "/";
    private static final int COOLDOWN_TICKS = 400;
    private static final int LIFETIME_TICKS = 80;
    private static final double SPEED = 3.0D;

    private LanceBalance300() {
    }

    /**
     * 20 seconds under the shared cooldown percentage.
     */
    public static int cooldownTicks() {
        return CooldownPolicy212.ticks("titan", ID, COOLDOWN_TICKS);
    }

    /**
     * Ticks a thrown spear flies before it is gone, clamped to 20..400.
     */
    public static int lifetimeTicks() {
        double value = BalanceSettings212.number(KEY + "lifetimeTicks", LIFETIME_TICKS);
        return Double.isFinite(value) ? (int) Math.round(Math.max(20.0D, Math.min(400.0D, value))) : LIFETIME_TICKS;
    }

    /**
     * Blocks per tick, clamped to 0.5..10.
     */
    public static double speed() {
        double value = BalanceSettings212.number(KEY + "projectileSpeed", SPEED);
        return Double.isFinite(value) ? Math.max(0.5D, Math.min(10.0D, value)) : SPEED;
    }
}
