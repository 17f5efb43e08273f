/*
 * Builds an identity string for a vehicle entity: empty for null, the lower-cased hero variant
 * when the entity reports a non-blank one, otherwise "cosmic_" plus the lower-cased simple class
 * name for cosmic entities, and otherwise the simple class name with its case unchanged.
 */
package calnonor.aot.cinematic;

import java.util.Locale;

import net.minecraft.class_1297;

import calnonor.aot.cosmic.CosmicEntityAccess;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;

public final class CinematicVariant336 {

    private CinematicVariant336() {
    }

    public static String identity(class_1297 vehicle) {
        if (vehicle == null) {
            return "";
        }
        String base = vehicle.getClass().getSimpleName();
        if (vehicle instanceof CalnoNorHeroEntityAccess heroes) {
            String hero = heroes.calnonor$getHeroVariant();
            if (hero != null && !hero.isBlank()) {
                return hero.toLowerCase(Locale.ROOT);
            }
        }
        if (vehicle instanceof CosmicEntityAccess cosmic && cosmic.calnonor$isCosmic()) {
            return "cosmic_" + base.toLowerCase(Locale.ROOT);
        }
        return base;
    }
}
