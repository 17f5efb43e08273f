package calnonor.aot.client.progression;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;

/**
 * The add-on's own HUD for the titan stamina bar. While the server's calnonorCustomHud rule is on
 * it replaces the titan mod's bar (CalnoNorShifterStaminaHudMixin skips that one) and draws the
 * stamina kept by CalnoNorTitanStaminaClientState above the hotbar.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorDmzHud {
    private static final int BAR_W = 120;
    private static final int BAR_H = 6;

    private static volatile boolean customHud;
    private static boolean registered;

    private CalnoNorDmzHud() {}

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> render(graphics));
    }

    public static void sync(boolean enabled) {
        customHud = enabled;
    }

    public static void reset() {
        customHud = false;
    }

    /** True once the career has synced with the custom HUD rule on. */
    public static boolean shouldReplaceVanilla() {
        return customHud && CalnoNorClientProgression.isSynced();
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1755 != null || !shouldReplaceVanilla()
                || !CalnoNorTitanStaminaClientState.active()) {
            return;
        }
        int x = (graphics.method_51421() - BAR_W) / 2;
        int y = graphics.method_51443() - 52;
        graphics.method_25294(x - 1, y - 1, x + BAR_W + 1, y + BAR_H + 1, 0xCC090A0C);
        graphics.method_25294(x, y, x + BAR_W, y + BAR_H, 0xFF24272B);
        int fill = Math.round(BAR_W * CalnoNorTitanStaminaClientState.fraction());
        if (fill > 0) graphics.method_25294(x, y, x + fill, y + BAR_H, 0xFFE0A85A);
        String label = "STAMINA " + Math.round(CalnoNorTitanStaminaClientState.current()) + " / "
                + Math.round(CalnoNorTitanStaminaClientState.max());
        graphics.method_25300(mc.field_1772, label, graphics.method_51421() / 2, y - 10, 0xFFF1F1F1);
    }
}
