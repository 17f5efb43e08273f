// Stand-in for the titan mod's ShifterStaminaHUD: the stamina values the server last sent, shown as a bar while shifted; drawing does nothing here.
package daot;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ShifterStaminaHUD {
    private static float stamina;
    private static float maxStamina;
    private static boolean inTitan;
    private static boolean founding;

    private ShifterStaminaHUD() {}

    public static void updateStamina(float current, float max, boolean titan) { updateStamina(current, max, titan, false); }

    public static void updateStamina(float current, float max, boolean titan, boolean foundingTitan) {
        stamina = current;
        maxStamina = max;
        inTitan = titan;
        founding = foundingTitan;
    }

    public static void clearStamina() { updateStamina(0.0F, 0.0F, false, false); }

    private static void renderStaminaBar(class_332 graphics, class_310 client) {}
}
