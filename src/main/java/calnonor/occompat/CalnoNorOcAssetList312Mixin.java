/*
 * At the head of OcAssetList.reload, this hands the list, its screen, the kind and the query to
 * CalnoNorStudioList312.reload. A true result cancels Overly's own reload, and false lets it run.
 * With require 1, mixin application fails if the reload method is not found.
 */
package calnonor.occompat;

import daotoc.content.OcAssetKind;
import daotoc.gui.studio.OcStudioScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.CalnoNorStudioList312;

@Mixin(targets = "daotoc.gui.studio.OcAssetList", remap = false)
public abstract class CalnoNorOcAssetList312Mixin {
    @Shadow
    @Final
    private OcStudioScreen screen;

    /** Skips Overly's reload whenever Re-Legal has filled the list itself. */
    @Inject(method = "reload", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$reload312(OcAssetKind selectedKind, String query, CallbackInfo callback) {
        if (CalnoNorStudioList312.reload(this, screen, selectedKind, query)) callback.cancel();
    }
}
