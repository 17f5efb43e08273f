package calnonor.aot.odm;

import java.util.Set;

/**
 * The ODM skin theme a player wears, kept as a command tag on the player.
 */
public final class OdmSkinProgress {
    private static final String PREFIX = "calnonor_odm_skin:";

    private OdmSkinProgress() {}

    /**
     * The first catalog theme whose tag the player carries, or "" for none.
     */
    public static String selected(Set<String> tags) {
        if (tags == null) return "";
        for (OdmSkinCatalog.Theme theme : OdmSkinCatalog.THEMES) {
            if (tags.contains(PREFIX + theme.id())) return theme.id();
        }
        return "";
    }
}
