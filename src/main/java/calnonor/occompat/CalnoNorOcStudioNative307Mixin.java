/*
 * At the head of OcStudioScreen.setKind, this clears this screen's CalnoNorStudioFallback307
 * marker before Overly applies the new kind. With require 1, mixin application fails if setKind is
 * absent.
 */
package calnonor.occompat;

import daotoc.content.OcAssetKind;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.CalnoNorStudioFallback307;

@Mixin(targets = "daotoc.gui.studio.OcStudioScreen", remap = false)
public abstract class CalnoNorOcStudioNative307Mixin {
    @Inject(method = "setKind", at = @At("HEAD"), remap = false, require = 1)
    private void calnonor$resetNative(OcAssetKind kind, CallbackInfo callback) {
        CalnoNorStudioFallback307.reset(this);
    }
}
