/*
 * Adds three tabs to the OcStudioScreen screen for the MODEL, TEXTURE and ANIMATION kinds, placed
 * in a row at y 18 once method_25426 finishes. A click routes through the screen's setKind, whose
 * HEAD hook clears the custom state. After that, the custom flag and tab index are set, the search
 * text is emptied and the list is reloaded. The flag and index decide which tab button is switched
 * off.
 */
package calnonor.occompat;

import daotoc.content.OcAssetKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.CalnoNorStudioTabState304;

@Mixin(targets = "daotoc.gui.studio.OcStudioScreen", remap = false)
public abstract class CalnoNorOcStudioTabs307Mixin extends class_437 implements CalnoNorStudioTabState304 {
    @Shadow private class_342 search;
    @Shadow private void setKind(OcAssetKind kind) {}
    @Shadow private void reloadList() {}

    @Unique private boolean calnonor$custom;
    /**
     * Starts at -1 with no custom tab; the list is created here, so calnonor$addTabs307 only
     * clears it on each init, avoiding duplicate buttons.
     */
    @Unique private int calnonor$tab = -1;
    @Unique private List<class_4185> calnonor$tabButtons = new ArrayList<>();

    protected CalnoNorOcStudioTabs307Mixin() {
        super(class_2561.method_43470("Content Studio"));
    }

    @Override public boolean calnonor$isCustomTab() {
        return calnonor$custom;
    }

    @Inject(method = "method_25426", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$addTabs307(CallbackInfo info) {
        calnonor$custom = false;
        calnonor$tab = -1;
        calnonor$tabButtons.clear();
        OcAssetKind[] kinds = {OcAssetKind.MODEL, OcAssetKind.TEXTURE, OcAssetKind.ANIMATION};
        String[] labelKeys = {"ui.calnonor.overly.studio.models", "ui.calnonor.overly.studio.textures", "ui.calnonor.overly.studio.animations"};
        // Example with field_22789 = 410: startX = (int) 194.75 = 194, and (int) 313.65 - 194 =
        // 119 is raised to 150, so tabWidth = max(46, 142 / 3) = 47 and the tabs sit at x 194, 245
        // and 296.
        int startX = (int)(this.field_22789 * 0.475F);
        int tabWidth = Math.max(46, (Math.max(150, (int)(this.field_22789 * 0.765F) - startX) - 8) / 3);
        for (int index = 0; index < 3; index++) {
            final int tab = index;
            class_4185 button = class_4185.method_46430(class_2561.method_43471(labelKeys[index]),
                    btn -> calnonor$select307(tab, kinds[tab]))
                    .method_46434(startX + tab * (tabWidth + 4), 18, tabWidth, 18)
                    .method_46431();
            calnonor$tabButtons.add(button);
            this.method_37063(button);
        }
        calnonor$refresh307();
        System.out.println("[Re-Legal] Content Studio: registered 3 clickable Re-Legal tabs (307)");
    }

    @Unique private void calnonor$select307(int tab, OcAssetKind kind) {
        // Called before the flag writes, because the setKind HEAD hook resets calnonor$custom and
        // calnonor$tab.
        this.setKind(kind);
        calnonor$custom = true;
        calnonor$tab = tab;
        if (this.search != null) {
            // Clears any typed text before reloadList, so the new custom list is not filtered by
            // the previous query.
            this.search.method_1852("");
            this.search.method_47404(class_2561.method_43471("ui.calnonor.overly.studio.search"));
        }
        this.reloadList();
        calnonor$refresh307();
    }

    @Inject(method = "setKind", at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$normalTab307(OcAssetKind kind, CallbackInfo info) {
        calnonor$custom = false;
        calnonor$tab = -1;
        calnonor$refresh307();
    }

    @Unique private void calnonor$refresh307() {
        if (calnonor$tabButtons == null) return;
        for (int i = 0; i < calnonor$tabButtons.size(); i++) {
            // False only for the selected custom tab; with no custom tab selected, every button
            // gets true.
            calnonor$tabButtons.get(i).field_22763 = !calnonor$custom || calnonor$tab != i;
        }
    }
}
