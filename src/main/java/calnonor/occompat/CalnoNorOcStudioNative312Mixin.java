package calnonor.occompat;

import daotoc.content.OcAssetKind;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.CalnoNorStudioFallback307;
import calnonor.ocbridge.CalnoNorStudioState312;

/** Returns the screen to native state whenever Overly changes the asset kind. */
@Mixin(targets = "daotoc.gui.studio.OcStudioScreen", remap = false)
public abstract class CalnoNorOcStudioNative312Mixin {
    @Inject(method = "setKind", at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$resetNative312(OcAssetKind kind, CallbackInfo callback) {
        // Both flags are cleared because the asset-list mixins treat either one as a request for
        // the RL catalog.
        CalnoNorStudioState312.reset(this);
        // Also clear the older fallback marker.
        CalnoNorStudioFallback307.reset(this);
    }
}
