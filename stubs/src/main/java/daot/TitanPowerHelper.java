// Stand-in for the titan mod's TitanPowerHelper: hands a devoured holder's titan power to the player controlling the titan.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class TitanPowerHelper {
    private static class_3222 getControllingPlayer(class_1588 titan) {
        return titan != null && titan.method_31483() instanceof class_3222 player ? player : null;
    }

    public static void handleEatingCompletion(class_1588 titan, class_1309 grabbed, class_3218 level) {
        if (grabbed == null) return;
        TitanPowerData data = TitanPowerData.get(level);
        TitanPowerType power = data.getPower(grabbed.method_5667());
        grabbed.method_6033(0.0F);
        class_3222 player = getControllingPlayer(titan);
        if (power != null && player != null) {
            data.setPower(grabbed.method_5667(), null);
            grantPowerToPlayer(player, power, level);
        }
    }

    public static void grantPowerToPlayer(class_3222 player, TitanPowerType power, class_3218 level) {
        player.method_5780(power.getTagName());
        TitanPowerData.get(level).setPower(player.method_5667(), power);
    }
}
