/*
 * Adds FalcoCatalog197 entries to CalnoNorTitanScreen. The static ALL_TITANS list and ICONS map
 * are replaced right after class initialisation, and displayName asks FalcoCatalog197 first.
 */
package calnonor.aot.client.mixin;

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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.falco.FalcoCatalog197;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class FalcoWheel197Mixin {
    @Shadow
    @Final
    @Mutable
    private static List<String> ALL_TITANS;

    @Shadow
    @Final
    @Mutable
    private static Map<String, class_2960> ICONS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderWheel(CallbackInfo ci) {
        ALL_TITANS = FalcoCatalog197.append(ALL_TITANS);
        ICONS = FalcoCatalog197.icons(ICONS);
    }

    @Inject(method = "displayName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderName(String id, CallbackInfoReturnable<String> result) {
        // Only a non-null name cancels displayName, and null falls through to the screen's own
        // method.
        String name = FalcoCatalog197.displayName(id);
        if (name != null) result.setReturnValue(name);
    }
}
