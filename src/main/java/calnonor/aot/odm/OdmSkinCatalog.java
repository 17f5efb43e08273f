package calnonor.aot.odm;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * ODM skin themes: a colour scheme applied to the titan mod's ODM items and, through
 * LosKayOdmSkins, to Royal Attire's.
 */
public final class OdmSkinCatalog {
    public record Theme(String id) {
    }

    public static final List<Theme> THEMES = List.of(
            new Theme("black"), new Theme("white"), new Theme("gold"), new Theme("silver"),
            new Theme("bronze"), new Theme("crimson"), new Theme("azure"), new Theme("emerald"),
            new Theme("violet"), new Theme("amber"), new Theme("rose"), new Theme("obsidian"),
            new Theme("ivory"), new Theme("cosmic"), new Theme("rust"));
    /**
     * Titan mod (dannys-aot) item paths that take a theme.
     */
    public static final Set<String> ITEM_IDS = Set.of("odm_gear", "odm_harness", "blade", "thunder_spear");
    /**
     * Of those, the items drawn with a flat themed item model,
     * re-legal-aot:item/odm_skins/&lt;theme&gt;/&lt;item&gt;.
     */
    public static final Set<String> FLAT_ITEM_IDS = Set.of("odm_gear", "odm_harness");

    private OdmSkinCatalog() {}

    /**
     * Null for an unknown id, "" and null included.
     */
    public static Theme byId(String id) {
        if (id == null) return null;
        for (Theme theme : THEMES) if (theme.id().equals(id)) return theme;
        return null;
    }

    /**
     * The themed texture, or the fallback when the theme is unknown or nothing applies. Royal
     * Attire textures (and their titan mod aliases) go through LosKayOdmSkins; other titan mod
     * textures map to re-legal-aot:textures/odm_skins/&lt;theme&gt;/&lt;path&gt;.
     */
    public static class_2960 resolveTexture(String theme, class_2960 fallback) {
        if (fallback == null || byId(theme) == null) return fallback;
        class_2960 loskay = LosKayOdmSkins.texture(theme, fallback);
        if (!loskay.equals(fallback)) return loskay;
        String path = fallback.method_12832();
        if (fallback.method_12836().equals("dannys-aot") && path.startsWith("textures/")) {
            return class_2960.method_60655("re-legal-aot", "textures/odm_skins/" + theme + "/" + path.substring(9));
        }
        return fallback;
    }
}
