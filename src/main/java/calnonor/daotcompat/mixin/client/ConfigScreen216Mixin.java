/*
 * Adds a row of top tabs to the ConfigScreen top bar, with CalnoNorConfigTopTabs216 doing the
 * drawing and hit testing. Both hooks recompute visibility from contentW and the button x position
 * from contentX on every call. Drawing and clicking therefore use the same layout for the same
 * field values. Tabs are drawn after the original top bar, and clicks are tested before the
 * original handler runs.
 */
package calnonor.daotcompat.mixin.client;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.daotcompat.CalnoNorConfigTopTabs216;

@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
public abstract class ConfigScreen216Mixin {

    @Shadow(remap = false) private int contentX;
    @Shadow(remap = false) private int contentW;
    /**
     * The overlay list is passed to the click helper as is, so any overlay check is left to
     * CalnoNorConfigTopTabs216.
     */
    @Shadow(remap = false) private List<?> overlays;

    @Unique
    private int calnonor$getButtonsX() {
        return CalnoNorConfigTopTabs216.buttonsX(contentX);
    }

    @Unique
    private boolean calnonor$showTabs() {
        return CalnoNorConfigTopTabs216.showTabs(contentW);
    }

    @Inject(method = "renderTopBar(Lnet/minecraft/class_332;II)V", at = @At("TAIL"), remap = false)
    private void calnonor$renderTabs(class_332 g, int mx, int my, CallbackInfo ci) {
        CalnoNorConfigTopTabs216.render(g, calnonor$showTabs(), calnonor$getButtonsX());
    }

    /**
     * A true result from click sets the return value to true, which cancels the original
     * method_25402 so the tab click is not handled a second time.
     */
    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$openTab(double mx, double my, int btn, CallbackInfoReturnable<Boolean> cir) {
        // The screen is passed for BalanceClient212.RETURN_TO_DAOT. The cast goes through Object
        // because the mixin type is unrelated to class_437 at compile time.
        if (CalnoNorConfigTopTabs216.click((class_437)(Object)this, mx, my, btn, calnonor$showTabs(), calnonor$getButtonsX(), overlays))
            cir.setReturnValue(true);
    }
}
