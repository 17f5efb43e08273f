/*
 * Adds a 64 px button to the config screen's top bar. The first Math.min result in renderTopBar is
 * shrunk by 70 px, and the button is created at the end of method_25426. It is drawn at the end of
 * renderTopBar and gets the first chance at clicks. Each injection uses require = 1, so a missing
 * target fails instead of being skipped silently. Clicking calls ConfigHub1980.open with the
 * config screen as the return target.
 */
package calnonor.aot.config1980.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dannys.aotconfigs.client.ui.Overlay;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.config1980.ConfigHub1980;
import calnonor.aot.config1982.ConfigTheme1982;

/** Adds a Re:Legal button to the top bar of the legacy config screen. */
@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
public abstract class DaotConfigMenu1980Mixin extends class_437 {
    @Shadow private int contentX;
    @Shadow private int contentW;
    @Shadow @Final private List<Overlay> overlays;
    /**
     * Null until the init injection runs; render and click both check for that.
     */
    @Unique private class_4185 calnonor$menu;

    protected DaotConfigMenu1980Mixin() { super(class_2561.method_43470("")); }

    @ModifyExpressionValue(method = "renderTopBar",
        at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(II)I", ordinal = 0), require = 1)
    private int reserve(int originalWidth) {
        // Frees 70 px but never goes below 40: 220 becomes 150, while 100 becomes 40 rather than
        // 30.
        return Math.max(40, originalWidth - 70);
    }

    @Inject(method = "method_25426", at = @At("TAIL"), require = 1)
    private void init(CallbackInfo info) {
        // Computes the same shrink from min(220, contentW - 80), then adds a 4 px gap. With
        // contentX 10 and contentW 400: min(220, 320) = 220, then 150, so x = 164.
        calnonor$menu = method_37063(new ConfigTheme1982.Button(field_22793, class_2561.method_43470("Re:Legal"),
            contentX + Math.max(40, Math.min(220, contentW - 80) - 70) + 4, 5, 64, 18, () -> ConfigHub1980.open(this)));
    }

    @Inject(method = "renderTopBar", at = @At("TAIL"), require = 1)
    private void render(class_332 context, int mouseX, int mouseY, CallbackInfo info) {
        if (calnonor$menu != null) calnonor$menu.method_25394(context, mouseX, mouseY, 0f);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, require = 1)
    private void click(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> info) {
        // Ignored while any overlay is open. A hit sets the return value to true, which cancels
        // the screen's own click handling.
        if (overlays.isEmpty() && calnonor$menu != null && calnonor$menu.method_25402(mouseX, mouseY, button)) {
            info.setReturnValue(true);
        }
    }
}
