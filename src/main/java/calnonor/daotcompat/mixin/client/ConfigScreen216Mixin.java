package calnonor.daotcompat.mixin.client;

import dannys.aotconfigs.client.ui.Ui;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.settings.BalanceClient212;
import calnonor.aot.client.settings.BalanceModel212;

@Mixin(targets = "dannys.aotconfigs.client.ui.ConfigScreen", remap = false)
public abstract class ConfigScreen216Mixin {

    @Shadow(remap = false) private int contentX;
    @Shadow(remap = false) private int contentW;
    @Shadow(remap = false) private List<?> overlays;
    /**
     * Two tab buttons: the first spans contentX+230..351, the second contentX+355..476.
     */
    private static final int BUTTON_W=121;
    private static final int BUTTON_GAP=4;

    @Unique
    private int calnonor$getButtonsX() {
        return contentX + 230;
    }

    @Unique
    private boolean calnonor$showTabs() {
        return contentW >= 525;
    }

    @Inject(method = "renderTopBar(Lnet/minecraft/class_332;II)V", at = @At("TAIL"), remap = false)
    private void calnonor$renderTabs(class_332 g, int mx, int my, CallbackInfo ci) {
        if (!calnonor$showTabs()) return;
        
        int bx = calnonor$getButtonsX();
        int by = 5;
        int bw = BUTTON_W; 
        int bh = 18;
        
        String[] titles = { "Re-Legal: Titãs", "Re-Legal: Geral" };
        for (int i=0; i < 2; i++) {
            // For example, i=1 gives bx + 125.
            int x = bx + i * (bw + BUTTON_GAP);
            Ui.panel(g, x, by, bw, bh, 0xFF1B2023, 0xFF515866);
            
            Ui.text(g, titles[i], x + 7, by + 5, 0xFFFFFFFF);
        }
    }

    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$openTab(double mx, double my, int btn, CallbackInfoReturnable<Boolean> cir) {
        // The click falls through to the screen unless it is the primary button (0), the tabs are
        // shown and no overlay is open.
        if (btn != 0 || !calnonor$showTabs() || (overlays != null && !overlays.isEmpty())) return;
        int bx = calnonor$getButtonsX();
        int by = 5;
        int bw = BUTTON_W; 
        int bh = 18;
        
        for (int i=0; i < 2; i++) {
            int x = bx + i * (bw + BUTTON_GAP);
            if (Ui.inside(mx,my,x,by,bw,bh)) {
                class_310 mc = class_310.method_1551();
                if (mc != null && mc.field_1724 != null) {
                    // The first tab selects group 0 and the second selects group 2.
                    BalanceModel212.DEFAULT_GROUP = (i == 0) ? 0 : 2;
                    // This screen is stored for BalanceClient212. The cast goes through Object
                    // because the mixin type is unrelated to class_437 at compile time.
                    BalanceClient212.RETURN_TO_DAOT = (class_437)(Object)this;
                    BalanceClient212.open(mc, null);
                    cir.setReturnValue(true);
                }
                // A hit ends the search. Without mc or mc.field_1724, no return value is set, so
                // the original handler still runs.
                return;
            }
        }
    }
}
