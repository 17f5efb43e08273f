/*
 * Inserts a ConfigHub1980 entry and a divider at the head of the item list that openMoreMenu
 * passes as the first argument to MenuOverlay's constructor. The entry closes the screen's
 * overlays and then opens the hub, returning to this screen.
 */
package calnonor.aot.config1980.mixin;

import dannys.aotconfigs.client.ui.ConfigScreen;
import dannys.aotconfigs.client.ui.MenuOverlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.config1980.ConfigHub1980;

/** Native-menu integration for the config screen. */
@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
abstract class DaotConfigMenu313Mixin {
    /** Returns the menu items with a Re:Legal entry and a divider placed in front. */
    @org.spongepowered.asm.mixin.injection.ModifyArg(method = "openMoreMenu", at = @org.spongepowered.asm.mixin.injection.At(value = "INVOKE", target = "Ldannys/aotconfigs/client/ui/MenuOverlay;<init>(Ljava/util/List;III)V"), index = 0)
    private List<MenuOverlay.Item> calnonor$addOptions(List<MenuOverlay.Item> items) {
        // Cast through Object because the mixin class is not a subtype of ConfigScreen at compile
        // time.
        ConfigScreen screen = (ConfigScreen) (Object) this;
        // Sized for the original items plus the two new entries.
        ArrayList<MenuOverlay.Item> result = new ArrayList<>(items.size() + 2);
        // The label is turned into a plain String each time the menu opens.
        result.add(new MenuOverlay.Item(class_2561.method_43471("ui.calnonor.config.title").getString(), null,
            false, () -> { screen.closeOverlays(); ConfigHub1980.open(screen); }));
        result.add(MenuOverlay.Item.divider());
        // Original items follow unchanged and in their original order.
        result.addAll(items);
        return result;
    }
}
