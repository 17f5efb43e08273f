// Stand-in for the content studio's OcAsset: one asset file of a kind, with its display name, path, sound id and preview texture.
package daotoc.content;

import net.minecraft.class_2960;

public record OcAsset(OcAssetKind kind, String displayName, String relativePath, String soundEventId, String previewTexturePath) {
    /** The texture id of the preview texture (or of the asset itself): "assets/ns/path" becomes ns:path; null for other paths. */
    public class_2960 textureLocation() {
        String path = previewTexturePath != null ? previewTexturePath : relativePath;
        if (path == null || !path.startsWith("assets/")) return null;
        int slash = path.indexOf('/', "assets/".length());
        if (slash < 0) return null;
        return class_2960.method_60655(path.substring("assets/".length(), slash), path.substring(slash + 1));
    }
}
