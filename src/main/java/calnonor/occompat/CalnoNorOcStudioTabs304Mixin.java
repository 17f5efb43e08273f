/*
 * Adds three tabs to the OcStudioScreen screen that select the MODEL, TEXTURE and ANIMATION asset
 * kinds and mark the view as a custom tab. The tabs are built after method_25426 finishes.
 * Clicking one calls the screen's own setKind, then records the custom flag and tab index and
 * reloads the list. Any setKind call first clears that state through the HEAD hook, and the shared
 * flag and index decide which tab button is switched off.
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
public abstract class CalnoNorOcStudioTabs304Mixin extends class_437 implements CalnoNorStudioTabState304 {
    @Shadow private class_342 search;
    @Shadow private void setKind(OcAssetKind kind) {}
    @Shadow private void reloadList() {}
    @Shadow private void updateButtons() {}

    /**
     * True only while one of the added tabs, not a native kind, is selected; calnonor$tab then
     * holds its index 0 to 2, and -1 otherwise.
     */
    @Unique private boolean calnonor$custom;
    @Unique private int calnonor$tab;
    @Unique private List<class_4185> calnonor$tabButtons;

    protected CalnoNorOcStudioTabs304Mixin() {
        super(class_2561.method_43470("Content Studio"));
    }

    @Override public boolean calnonor$isCustomTab() {
        return calnonor$custom;
    }

    @Inject(method = "method_25426", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$addTabs(CallbackInfo info) {
        calnonor$custom = false;
        calnonor$tab = -1;
        calnonor$tabButtons = new ArrayList<>();
        OcAssetKind[] kinds = {OcAssetKind.MODEL, OcAssetKind.TEXTURE, OcAssetKind.ANIMATION};
        String[] labelKeys = {"ui.calnonor.overly.studio.models", "ui.calnonor.overly.studio.textures", "ui.calnonor.overly.studio.animations"};
        // Example with field_22789 = 400: startX = max(8, 168 + 18) = 186 and tabWidth = max(35,
        // (max(120, 204) - 8) / 3) = 65, so the tabs sit at x 186, 255 and 324.
        int startX = Math.max(8, (int)(this.field_22789 * 0.42) + 18);
        int tabWidth = Math.max(35, (Math.max(120, this.field_22789 - startX - 10) - 8) / 3);
        for (int index = 0; index < 3; index++) {
            final int tab = index;
            class_4185 button = class_4185.method_46430(class_2561.method_43471(labelKeys[index]),
                btn -> calnonor$select(tab, kinds[tab]))
                .method_46434(startX + tab * (tabWidth + 4), 36, tabWidth, 18)
                .method_46431();
            calnonor$tabButtons.add(button);
            this.method_37063(button);
        }
        calnonor$refreshButtons();
    }

    @Unique private void calnonor$select(int tab, OcAssetKind kind) {
        // Must come before the flag writes, because the setKind HEAD hook clears calnonor$custom
        // and calnonor$tab.
        setKind(kind);
        calnonor$custom = true;
        calnonor$tab = tab;
        if (this.search != null) this.search.method_47404(class_2561.method_43471("ui.calnonor.overly.studio.search"));
        reloadList();
        calnonor$refreshButtons();
    }

    @Inject(method = "setKind", at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$onNativeTab(OcAssetKind kind, CallbackInfo info) {
        calnonor$custom = false;
        calnonor$tab = -1;
        // Puts back the literal prompt for native kinds, replacing the translatable one that
        // calnonor$select sets.
        if (this.search != null) this.search.method_47404(class_2561.method_43470("Search DAOT assets..."));
        calnonor$refreshButtons();
    }

    @Inject(method = "updateButtons", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$updateButtons(CallbackInfo info) {
        calnonor$refreshButtons();
    }

    @Unique private void calnonor$refreshButtons() {
        // The list stays null until calnonor$addTabs runs, so hooks that fire earlier do nothing.
        if (calnonor$tabButtons == null) return;
        for (int i = 0; i < calnonor$tabButtons.size(); i++) {
            // False only for the selected custom tab; with no custom tab selected, every button
            // gets true.
            calnonor$tabButtons.get(i).field_22763 = !calnonor$custom || calnonor$tab != i;
        }
    }
}
