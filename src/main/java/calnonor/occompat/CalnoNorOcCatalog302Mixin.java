/*
 * Hooks OcAssetCatalog. The list injection leaves the result as it is. openVanilla and readModJson
 * serve paths that CalnoNorOcStudio302 owns from its original stream. loadJson takes preview JSON
 * from CalnoNorStudioPreview315 when it returns non-null. Every injection uses require 0, so a
 * missing target method is skipped.
 */
package calnonor.occompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetKind;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.ocbridge.CalnoNorOcStudio302;
import calnonor.ocbridge.CalnoNorStudioPreview315;

@Mixin(targets = "daotoc.content.OcAssetCatalog", remap = false)
public abstract class CalnoNorOcCatalog302Mixin {
    @Inject(method = "list", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private static void calnonor$append(OcAssetKind kind, CallbackInfoReturnable<List<OcAsset>> callback) {
        // The catalog result is left unchanged.
    }

    @Inject(method = "openVanilla", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void calnonor$open(OcAsset asset, CallbackInfoReturnable<InputStream> callback) {
        // For an owned path, Overly's lookup is always skipped, even when original returns null.
        if (CalnoNorOcStudio302.own(asset.relativePath())) callback.setReturnValue(CalnoNorOcStudio302.original(asset.relativePath()));
    }

    @Inject(method = "readModJson", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void calnonor$json(String path, CallbackInfoReturnable<JsonObject> callback) {
        // Unowned paths run the original method.
        if (!CalnoNorOcStudio302.own(path)) return;
        try (InputStream input = CalnoNorOcStudio302.original(path)) {
            // A missing stream yields null, and Overly's read does not run.
            if (input == null) callback.setReturnValue(null);
            else callback.setReturnValue(JsonParser.parseString(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception ignored) {
            // Read errors, malformed JSON and a top level that is not an object all end here.
            // getAsJsonObject throws on a non-object top level.
            callback.setReturnValue(null);
        }
    }

    /** Serves Re-Legal preview JSON before Overly loads its own. */
    @Inject(method = "loadJson", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void calnonor$preview315(OcAsset asset, CallbackInfoReturnable<Object> callback) {
        // A null result means no Re-Legal preview for this path, so Overly loads its own.
        Object own = CalnoNorStudioPreview315.loadJson(asset.relativePath());
        if (own != null) callback.setReturnValue(own);
    }
}
