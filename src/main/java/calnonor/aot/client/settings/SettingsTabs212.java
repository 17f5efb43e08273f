/*
 * Draws the rules and balance tabs on a 960 by 540 layout that is scaled to fit the screen and
 * centred, and hit-tests the rectangle that the balance flag picks, using the same layout.
 */
package calnonor.aot.client.settings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import calnonor.aot.client.rules.RuleBookStyle211;

@Environment(EnvType.CLIENT)
public final class SettingsTabs212 {
    /**
     * Every key is looked up under the ui.calnonor.balance prefix.
     */
    public static String tr(String key, Object... args) { return class_2561.method_43469("ui.calnonor.balance." + key, args).getString(); }
    public static void render(class_332 graphics, class_327 font, int sw, int sh, boolean balance) {
        float s = RuleBookStyle211.scale(sw, sh);
        graphics.method_51448().method_22903();
        // The offset centres the scaled layout; at scale 1 on a 1280 by 720 screen it starts at
        // (160, 90).
        graphics.method_51448().method_46416((sw - 960f * s) / 2f, (sh - 540f * s) / 2f, 0f);
        graphics.method_51448().method_22905(s, s, 1f);
        RuleBookStyle211.button(graphics, font, 145, 46, 295, 24, tr("rules_tab"), true, !balance, 0xFF536847);
        RuleBookStyle211.button(graphics, font, 520, 46, 300, 24, tr("balance_tab"), true, balance, 0xFF536847);
        RuleBookStyle211.end(graphics);
    }
    public static boolean hit(double x, double y, int sw, int sh, boolean balance) {
        // Screen coordinates go back into layout space through vx and vy before the rectangle
        // test, so the rectangles match the ones render draws.
        return RuleBookStyle211.inside(balance ? 520 : 145, 46, balance ? 300 : 295, 24, RuleBookStyle211.vx(x, sw, sh), RuleBookStyle211.vy(y, sw, sh));
    }
    private SettingsTabs212() {}
}
