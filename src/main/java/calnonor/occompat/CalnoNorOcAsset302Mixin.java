/*
 * At the head of OcAsset.textureLocation, this takes the preview texture path or, if that is null,
 * the relative path. When that path starts with "assets/re-legal-aot/", it returns
 * class_2960.method_60655 with namespace "re-legal-aot" and the rest of the path.
 * "assets/re-legal-aot/textures/x.png" gives the pair ("re-legal-aot", "textures/x.png"). Any
 * other path runs the original method. Because require is 0, a missing target does not fail.
 */
package calnonor.occompat;

import daotoc.content.OcAsset;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "daotoc.content.OcAsset", remap = false)
public abstract class CalnoNorOcAsset302Mixin {
    @Inject(method = "textureLocation", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void calnonor$namespace(CallbackInfoReturnable<class_2960> callback) {
        OcAsset asset = (OcAsset) (Object) this;
        String path = asset.previewTexturePath() != null ? asset.previewTexturePath() : asset.relativePath();
        String prefix = "assets/re-legal-aot/";
        if (path != null && path.startsWith(prefix)) {
            callback.setReturnValue(class_2960.method_60655("re-legal-aot", path.substring(prefix.length())));
        }
    }
}
