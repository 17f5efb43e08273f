/*
 * Runs after the static initializer of CalnoNorTitanScreen. ALL_TITANS is replaced with the list
 * returned by ColossalSkins193.append. ICONS is rebuilt as an unmodifiable copy holding one icon
 * for each id in ColossalSkins193.IDS. Because the current map is copied, entries added by other
 * mixins are kept.
 */
package calnonor.aot.client.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.variant.ColossalSkins193;

/**
 * Appends the colossal skins and their wheel icons to the titan screen's static lists.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class ColossalSkinWheel193Mixin {
    @Shadow @Final @Mutable
    private static List<String> ALL_TITANS;

    @Shadow @Final @Mutable
    private static Map<String, class_2960> ICONS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void colossalSkinWheel(CallbackInfo info) {
        ALL_TITANS = ColossalSkins193.append(ALL_TITANS);
        HashMap<String, class_2960> icons = new HashMap<>(ICONS);
        // Each icon path is built from the id, so an id "x" maps to textures/gui/titan_wheel/x.png
        // in "re-legal-aot"; an id already present is overwritten.
        for (String id : ColossalSkins193.IDS) {
            icons.put(id, class_2960.method_60655("re-legal-aot",
                    "textures/gui/titan_wheel/" + id + ".png"));
        }
        // Map.copyOf throws on any null key or value.
        ICONS = Map.copyOf(icons);
    }
}
