/*
 * Adds to OcAssetList a catalog choice that serves CalnoNorOcStudio302 entries when the screen
 * carries the CalnoNorStudioFallback307 marker or reports a custom tab. Otherwise it serves
 * OcAssetCatalog.list.
 */
package calnonor.occompat;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetCatalog;
import daotoc.content.OcAssetKind;
import daotoc.gui.studio.OcStudioScreen;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import calnonor.ocbridge.CalnoNorOcStudio302;
import calnonor.ocbridge.CalnoNorStudioFallback307;
import calnonor.ocbridge.CalnoNorStudioTabState304;

@Mixin(targets = "daotoc.gui.studio.OcAssetList", remap = false)
public abstract class CalnoNorOcAssetList307Mixin {
    @Shadow
    @Final
    private OcStudioScreen screen;

    // Either the fallback marker or the custom tab state selects the RL catalog.
    private List<OcAsset> calnonor$filteredCatalog307(OcAssetKind kind) {
        // Because && binds tighter than ||, the marker alone is enough, and the tab check runs
        // only when the marker is absent.
        if (CalnoNorStudioFallback307.isCustom(screen)
                || screen instanceof CalnoNorStudioTabState304 tab && tab.calnonor$isCustomTab()) {
            return CalnoNorOcStudio302.entries(kind);
        }
        return OcAssetCatalog.list(kind);
    }
}
