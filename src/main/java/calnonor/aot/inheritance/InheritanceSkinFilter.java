package calnonor.aot.inheritance;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calnonor.aot.PrimordialAttackSupport;
import calnonor.aot.kruger.KrugerAttackTitanSkin;
import calnonor.aot.dragon.RedDragonSkinProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Tells skins (cosmetic looks over a base titan) apart from titan powers. Skins show on the skin
 * wheel but are never passed on by inheritance; powers are what the titan wheel and inheritance
 * offer.
 */
public final class InheritanceSkinFilter {
    private InheritanceSkinFilter() {}

    /**
     * Hero skins, the dragon skins, and the Primordial and Kruger attack skins.
     */
    public static boolean cosmetic(String id) {
        if (id == null) return false;
        String key = id.trim().toLowerCase(Locale.ROOT);
        return CalnoNorHeroCatalog.SKIN_IDS.contains(key) || RedDragonSkinProgress.valid(key)
                || PrimordialAttackSupport.SKIN_ID.equals(key) || KrugerAttackTitanSkin.SKIN_ID.equals(key);
    }

    /**
     * A non-blank id that is not a skin.
     */
    public static boolean powerChoice(String id) {
        return id != null && !id.isBlank() && !cosmetic(id);
    }

    /**
     * A new list with only the power choices, in the same order; null gives an empty list.
     */
    public static List<String> powersOnly(List<String> ids) {
        ArrayList<String> powers = new ArrayList<>();
        if (ids != null) for (String id : ids) if (powerChoice(id)) powers.add(id);
        return powers;
    }
}
