/*
 * Routes the same CalnoNorConfigTabs219 helper into ConfigScreen, but draws from a single hook
 * after the whole method_25394 instead of separate rail and page hooks. Nothing of the original
 * drawing is cancelled, and the tab content is drawn after it. The input hooks and the leave calls
 * on navigation match ConfigScreen219Mixin.
 */
package calnonor.daotcompat.mixin.client;

import dannys.aotconfigs.config.ConfigTitanId;

import java.util.List;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.daotcompat.CalnoNorConfigTabs219;

@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
public abstract class ConfigScreen221Mixin {

    @Shadow(remap = false) private int contentX;
    @Shadow(remap = false) private int contentY;
    @Shadow(remap = false) private int contentW;
    @Shadow(remap = false) private int contentH;
    @Shadow(remap = false) private List<?> overlays;

    @Inject(method = "method_25394(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"), remap = false)
    private void calnonor$drawTabs(class_332 g, int mx, int my, float delta, CallbackInfo ci) {
        // While any overlay is open neither the tab page nor the rail is drawn, matching the click
        // hook below, which also yields to overlays.
        if (overlays != null && !overlays.isEmpty()) return;
        // The boolean render result is ignored here because the original has already drawn. The
        // page is drawn before the rail, so the rail is painted after it.
        CalnoNorConfigTabs219.render(this, g, mx, my, contentX, contentY, contentW, contentH);
        CalnoNorConfigTabs219.rail(this, g, mx, my);
    }

    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$click(double mx, double my, int btn, CallbackInfoReturnable<Boolean> cir) {
        if (overlays != null && !overlays.isEmpty()) return;
        if (CalnoNorConfigTabs219.click(this, mx, my, btn, contentX, contentY, contentW, contentH)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25401(DDDD)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$scroll(double mx, double my, double hScroll, double vScroll, CallbackInfoReturnable<Boolean> cir) {
        // Only vScroll is passed on, and scroll, character and key input are all forwarded even
        // while overlays are open.
        if (CalnoNorConfigTabs219.scroll(this, vScroll)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25400(CI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$char(char chr, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (CalnoNorConfigTabs219.type(this, chr)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25404(III)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$key(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (CalnoNorConfigTabs219.key(this, keyCode)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * These are non-cancellable HEAD hooks: leave runs first on every openHome, openTab and
     * openPresets call, then the original navigation proceeds.
     */
    @Inject(method = "openHome()V", at = @At("HEAD"), remap = false)
    private void calnonor$home(CallbackInfo ci) {
        CalnoNorConfigTabs219.leave(this);
    }

    @Inject(method = "openTab(Ldannys/aotconfigs/config/ConfigTitanId;)V", at = @At("HEAD"), remap = false)
    private void calnonor$tab(ConfigTitanId id, CallbackInfo ci) {
        CalnoNorConfigTabs219.leave(this);
    }

    @Inject(method = "openPresets()V", at = @At("HEAD"), remap = false)
    private void calnonor$presets(CallbackInfo ci) {
        CalnoNorConfigTabs219.leave(this);
    }
}
