/*
 * Adds to OcAssetList a catalog choice keyed on its owning screen. A screen that implements
 * CalnoNorStudioTabState304 and reports a custom tab gets CalnoNorOcStudio302 entries for the
 * kind. Every other screen gets OcAssetCatalog.list.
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
import calnonor.ocbridge.CalnoNorStudioTabState304;

@Mixin(targets = "daotoc.gui.studio.OcAssetList", remap = false)
public abstract class CalnoNorOcAssetList304Mixin {
    /**
     * This is the list's own screen field, read by the helper below.
     */
    @Shadow
    @Final
    private OcStudioScreen screen;

    /** Re-Legal entries on a custom tab, Overly's catalog otherwise. */
    private List<OcAsset> calnonor$filteredCatalog(OcAssetKind kind) {
        if (screen instanceof CalnoNorStudioTabState304 tab && tab.calnonor$isCustomTab()) {
            return CalnoNorOcStudio302.entries(kind);
        }
        return OcAssetCatalog.list(kind);
    }
}
