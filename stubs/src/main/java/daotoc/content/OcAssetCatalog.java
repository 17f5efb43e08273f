// Stand-in for the content studio's OcAssetCatalog: the registered assets by kind, and reading their files from the classpath.
package daotoc.content;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class OcAssetCatalog {
    private static final Map<OcAssetKind, List<OcAsset>> ASSETS = new EnumMap<>(OcAssetKind.class);

    private OcAssetCatalog() {}

    public static synchronized void register(OcAsset asset) {
        ASSETS.computeIfAbsent(asset.kind(), kind -> new ArrayList<>()).add(asset);
    }

    public static synchronized void clear() { ASSETS.clear(); }

    /** The assets of a kind, sorted by display name. */
    public static synchronized List<OcAsset> list(OcAssetKind kind) {
        List<OcAsset> result = new ArrayList<>(ASSETS.getOrDefault(kind, List.of()));
        result.sort(Comparator.comparing(OcAsset::displayName, String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    /** Opens the asset's file from the game's resources (the classpath); null when absent. */
    public static InputStream openVanilla(OcAsset asset) {
        String path = asset.relativePath();
        return path == null ? null : OcAssetCatalog.class.getClassLoader().getResourceAsStream(path);
    }

    /** Reads a JSON object from a resource path; null when absent or not a JSON object. */
    public static JsonObject readModJson(String path) {
        if (path == null) return null;
        try (InputStream in = OcAssetCatalog.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            var element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The asset's JSON (model geometry, animation). */
    public static JsonObject loadJson(OcAsset asset) {
        return readModJson(asset.relativePath());
    }
}
