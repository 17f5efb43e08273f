/*
 * Render hooks let CalnoNorConfigTabs219 draw after the rail and replace the page and inspector
 * when it claims the screen. Input hooks run before the originals, and a true result cancels them
 * with true. Opening home, a tab or presets first calls leave, so the helper is told before the
 * original navigation runs.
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

/**
 * Hands the screen's rail, page, inspector and input hooks to CalnoNorConfigTabs219, passing this
 * screen so it can keep state per screen.
 */
@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
public abstract class ConfigScreen219Mixin {

    /**
     * These are the target screen's private content rectangle, read at each call and passed to
     * render and click so both use the current layout.
     */
    @Shadow(remap = false) private int contentX;
    @Shadow(remap = false) private int contentY;
    @Shadow(remap = false) private int contentW;
    @Shadow(remap = false) private int contentH;
    @Shadow(remap = false) private List<?> overlays;

    @Inject(method = "renderRail(Lnet/minecraft/class_332;II)V", at = @At("TAIL"), remap = false)
    private void calnonor$rail(class_332 g, int mx, int my, CallbackInfo ci) {
        CalnoNorConfigTabs219.rail(this, g, mx, my);
    }

    /**
     * A true render result cancels the original renderPage, so only the helper's page is drawn
     * that frame.
     */
    @Inject(method = "renderPage(Lnet/minecraft/class_332;II)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$page(class_332 g, int mx, int my, CallbackInfo ci) {
        if (CalnoNorConfigTabs219.render(this, g, mx, my, contentX, contentY, contentW, contentH)) {
            ci.cancel();
        }
    }

    /**
     * The original inspector is not drawn while CalnoNorConfigTabs219 reports this screen active.
     */
    @Inject(method = "renderInspector(Lnet/minecraft/class_332;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$inspector(class_332 g, CallbackInfo ci) {
        if (CalnoNorConfigTabs219.isActive(this)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$click(double mx, double my, int btn, CallbackInfoReturnable<Boolean> cir) {
        // With any overlay open, the hook returns without consulting the helper and leaves the
        // click to the original handler and its overlays. A null list counts as none open.
        if (overlays != null && !overlays.isEmpty()) return;
        if (CalnoNorConfigTabs219.click(this, mx, my, btn, contentX, contentY, contentW, contentH)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Only the vertical amount is forwarded, and the position and horizontal value are ignored.
     * Unlike the click hook, this one does not check overlays.
     */
    @Inject(method = "method_25401(DDDD)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$wheel(double mx, double my, double horizontal, double amount, CallbackInfoReturnable<Boolean> cir) {
        if (CalnoNorConfigTabs219.scroll(this, amount)) {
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
        // Only keyCode is forwarded; scanCode and modifiers never reach the helper.
        if (CalnoNorConfigTabs219.key(this, keyCode)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * This HEAD injection is not cancellable, so leave always runs and the original openHome
     * continues afterwards. The two hooks below follow the same pattern.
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
