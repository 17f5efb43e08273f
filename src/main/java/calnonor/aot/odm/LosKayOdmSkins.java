/*
 * Loads a bundled JSON catalog once, at class initialization, and builds two lookups for every
 * theme in OdmSkinCatalog.THEMES: catalog texture paths to themed texture identifiers, and item
 * paths to themed model identifiers, all in the re-legal-aot namespace. supports matches los_gear
 * item identifiers against the catalog's items. texture rewrites a texture identifier into its
 * themed form and returns anything it cannot map unchanged. modelId resolves themed model
 * identifiers and builds one by the same pattern when none was precomputed. Field order matters:
 * DATA must be assigned before ITEM_IDS, TEXTURES and the static block read it.
 */
package calnonor.aot.odm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class LosKayOdmSkins {
    /**
     * If load throws, class initialization fails, so no member of this class can be used
     * afterwards.
     */
    private static final JsonObject DATA = load();
    public static final Set<String> ITEM_IDS = Set.copyOf(DATA.getAsJsonObject("items").keySet());
    /**
     * Each texture key gets the "textures/" prefix here, so lookups in texture must use full
     * identifier paths that include it.
     */
    public static final Set<String> TEXTURES = Set.copyOf(DATA.getAsJsonObject("textures").keySet().stream().map(path -> "textures/" + path).toList());
    private static final Map<String, Map<String, class_2960>> TEXTURE_IDS = new HashMap<>();
    private static final Map<String, Map<String, class_2960>> MODEL_IDS = new HashMap<>();

    static {
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            Map<String, class_2960> textures = new HashMap<>();
            Map<String, class_2960> models = new HashMap<>();
            // substring(9) removes the 9-character "textures/" prefix again; "a/b.png" is stored
            // as "textures/a/b.png" and maps to "textures/odm_skins/loskay/<theme>/a/b.png".
            for (String texture : TEXTURES) textures.put(texture, id("textures/odm_skins/loskay/" + theme.id() + "/" + texture.substring(9)));
            for (String item : ITEM_IDS) models.put(item, id("item/odm_skins/loskay/" + theme.id() + "/" + item));
            // The full thunder spear bag model is added for every theme, whether or not the
            // catalog's items list names it.
            models.put("thunder_spear_bag_full", id("item/odm_skins/loskay/" + theme.id() + "/thunder_spear_bag_full"));
            // The per-theme maps are copied into immutable maps, and the outer maps are filled
            // only in this block.
            TEXTURE_IDS.put(theme.id(), Map.copyOf(textures));
            MODEL_IDS.put(theme.id(), Map.copyOf(models));
        }
    }

    private LosKayOdmSkins() {
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    private static JsonObject load() {
        try (InputStream input = LosKayOdmSkins.class.getResourceAsStream("/assets/re-legal-aot/compat/loskay-1.2.2.json")) {
            if (input == null) throw new IOException("Missing LosKay catalog");
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public static boolean supports(class_2960 id) {
        return id != null && id.method_12836().equals("los_gear") && ITEM_IDS.contains(id.method_12832());
    }

    public static class_2960 texture(String theme, class_2960 id) {
        // Null input, a namespace other than dannys-aot or los_gear, a missing alias, an unknown
        // theme or an unmapped path all return the input identifier unchanged.
        if (id == null || theme == null) return id;
        String item = id.method_12832();
        // A dannys-aot identifier is translated through native_aliases only when the los_gear mod
        // is loaded; otherwise it falls to the namespace check and is returned as is.
        if (id.method_12836().equals("dannys-aot") && FabricLoader.getInstance().isModLoaded("los_gear")) {
            JsonElement alias = DATA.getAsJsonObject("native_aliases").get(item);
            if (alias == null) return id;
            item = alias.getAsString();
        } else if (!id.method_12836().equals("los_gear")) return id;
        Map<String, class_2960> map = TEXTURE_IDS.get(theme);
        return map == null ? id : map.getOrDefault(item, id);
    }

    public static class_2960 modelId(String theme, String item) {
        Map<String, class_2960> map = MODEL_IDS.get(theme);
        // An unknown theme or item still yields an identifier with the same layout as the
        // precomputed ones.
        return map != null && map.containsKey(item) ? map.get(item) : id("item/odm_skins/loskay/" + theme + "/" + item);
    }
}
