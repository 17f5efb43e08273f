/*
 * Reads the thunder spear barrage tuning values from balance settings under one key prefix. Each
 * value is clamped to a fixed range, or replaced by its default when the stored number is not
 * finite.
 */
package calnonor.aot.humanskills;

import calnonor.aot.settings.BalanceSettings212;

public final class BarrageConfig242 {
    private static final String PREFIX = "skill/human/thunder_spear_barrage/";

    private BarrageConfig242() {}

    private static double setting(String key, double fallback, double min, double max) {
        double value = BalanceSettings212.number(PREFIX + key, fallback);
        // NaN or infinity returns the fallback unclamped, while finite values are clamped: a
        // stored 20 for spearCount becomes 12.
        return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : fallback;
    }

    public static int count() {
        // Rounded after clamping, so the count stays within 1..12; a stored 2.5 gives 3.
        return (int) Math.round(setting("spearCount", 3.0D, 1.0D, 12.0D));
    }

    public static int lastShotIndex() {
        return count() - 1;
    }

    public static float velocity() {
        return (float) setting("projectileSpeed", 1.8D, 0.4D, 5.0D);
    }

    public static long interval() {
        return Math.round(setting("shotInterval", 8.0D, 3.0D, 40.0D));
    }

    public static double lateralSpread() {
        return setting("lateralSpread", 0.24D, 0.0D, 1.5D);
    }

    public static double negativeLateralSpread() {
        return -lateralSpread();
    }

    public static float inaccuracy() {
        return (float) setting("inaccuracy", 0.55D, 0.0D, 3.0D);
    }
}
