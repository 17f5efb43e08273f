// Stand-in for the titan mod's ShifterAbilityHUD: the shifter's ability bar, registered as a HUD callback; drawing does nothing here.
package daot;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class ShifterAbilityHUD {
    private static boolean registered;

    private ShifterAbilityHUD() {}

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> render(graphics, tickCounter));
    }

    private static void render(class_332 graphics, class_9779 tickCounter) {}
}
