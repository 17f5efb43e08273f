package calnonor.occompat;

import daotoc.content.OcAsset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.CalnoNorStudioNativePreview316;

@Mixin(targets = "daotoc.gui.studio.OcStudioScreen", remap = false)
public abstract class CalnoNorOcStudioPreview317Mixin {
    /** Refreshes the Re-Legal preview when a Re-Legal asset is selected. */
    @Inject(method = "onSelect", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$buildPreviewOnSelect318(OcAsset asset, CallbackInfo callback) {
        // Uses the same "assets/re-legal-aot/" prefix as CalnoNorOcAsset302Mixin. Other assets keep
        // Overly's preview.
        if (asset != null && asset.relativePath() != null && asset.relativePath().startsWith("assets/re-legal-aot/")) {
            CalnoNorStudioNativePreview316.refresh(this);
        }
    }

    /** Restores the Re-Legal preview after the Studio rebuilds its own. */
    @Inject(method = "rebuildPreview", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$buildPreviewAfterNativeReset318(CallbackInfo callback) {
        // Runs unconditionally at TAIL, so every native rebuild is followed by a refresh,
        // including rebuilds called from CalnoNorStudioSelection311.
        CalnoNorStudioNativePreview316.refresh(this);
    }
}
