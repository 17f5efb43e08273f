/*
 * After the static initializer of CalnoNorTitanScreen runs, ALL_TITANS is replaced with the list
 * returned by BlackFounderSkin208.append. ICONS is rebuilt with a "founding_black" wheel icon
 * added. @Mutable allows these final static fields to be reassigned.
 */
package calnonor.aot.client.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.variant.BlackFounderSkin208;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class BlackFounderWheel208Mixin {
    @Shadow @Final @Mutable private static List<String> ALL_TITANS;
    @Shadow @Final @Mutable private static Map<String, class_2960> ICONS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void blackFounderWheel208(CallbackInfo info) {
        ALL_TITANS = BlackFounderSkin208.append(ALL_TITANS);
        // Copies the current map, so icons added by another mixin that ran earlier are kept.
        HashMap<String, class_2960> icons = new HashMap<>(ICONS);
        icons.put("founding_black", class_2960.method_60655("re-legal-aot",
                "textures/gui/titan_wheel/founding_black.png"));
        // The result is unmodifiable, and Map.copyOf throws on any null key or value.
        ICONS = Map.copyOf(icons);
    }
}
