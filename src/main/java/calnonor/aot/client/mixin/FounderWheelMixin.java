/*
 * Registers FounderCatalog titans in CalnoNorTitanScreen by extending its static ALL_TITANS list
 * and ICONS map once the class has initialised. displayName then names those titans from
 * translation keys.
 */
package calnonor.aot.client.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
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
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntities;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class FounderWheelMixin {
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
        ALL_TITANS = FounderCatalog.append(ALL_TITANS);
        // Copying into a HashMap gives a map that accepts put, whatever kind of map ICONS holds. A
        // founder id already present is overwritten.
        Map<String, class_2960> icons = new HashMap<>(ICONS);
        for (String id : FounderCatalog.IDS) {
            // Each icon path is textures/gui/titan_wheel/<id>.png, resolved through
            // FounderEntities.id.
            icons.put(id, FounderEntities.id("textures/gui/titan_wheel/" + id + ".png"));
        }
        // Map.copyOf stores an unmodifiable map and throws if any key or value is null.
        ICONS = Map.copyOf(icons);
    }

    @Inject(method = "displayName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderName(String titan, CallbackInfoReturnable<String> result) {
        // A valid founder id cancels displayName with the translated titan.calnonor.<id> text, and
        // any other id reaches the screen's own method.
        if (FounderCatalog.valid(titan)) result.setReturnValue(class_2561.method_43471("titan.calnonor." + titan).getString());
    }
}
