package calnonor.aot.client.stamina;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The titan stamina the titan mod last reported to this client, kept so the add-on's HUD can draw
 * the bar in place of the titan mod's.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorTitanStaminaClientState {
    private static float current;
    private static float max;
    private static boolean titan;

    private CalnoNorTitanStaminaClientState() {}

    public static void sync(float currentStamina, float maxStamina, boolean inTitan) {
        current = Math.max(0.0F, currentStamina);
        max = Math.max(0.0F, maxStamina);
        titan = inTitan;
    }

    public static void clear() {
        current = 0.0F;
        max = 0.0F;
        titan = false;
    }

    public static float current() {
        return current;
    }

    public static float max() {
        return max;
    }

    /**
     * True while the player is shifted and a positive maximum is known.
     */
    public static boolean active() {
        return titan && max > 0.0F;
    }

    /**
     * current / max, from 0 to 1; 0 when no maximum is known.
     */
    public static float fraction() {
        return max <= 0.0F ? 0.0F : Math.min(1.0F, current / max);
    }
}
