/*
 * Maps an attack or class name to a fixed visual profile by case-insensitive substring checks
 * tried in order, so the first matching check wins. A null name is treated as empty and, like any
 * unmatched name, gets the generic attack profile.
 */
package calnonor.aot.cinematic;

import java.util.Locale;

public final class CinematicProfiles331 {
    private CinematicProfiles331() {
    }

    public static Profile forClass(String className) {
        // Lower-casing with Locale.ROOT keeps matching independent of the default locale.
        String name = className == null ? "" : className.toLowerCase(Locale.ROOT);
        if (name.contains("fourarms") || name.contains("four_arms")) {
            return new Profile("four_arms", 0xD64B3E, 50, 24, 0xF19C66);
        }
        // A bare dragon must match exactly, while the red-dragon spellings may appear anywhere in
        // the name.
        if (name.contains("reddragon") || name.contains("red_dragon") || name.equals("dragon")) {
            return new Profile("dragon", 0xF4511E, 56, 25, 0xFA9A42);
        }
        if (name.contains("star_sapphire") || name.contains("safira")) {
            return new Profile("star_sapphire", 0xC346C9, 39, 22, 0xF6C7FF);
        }
        if (name.contains("kilowog") || name.contains("green_lantern") || name.contains("lanterna_verde")) {
            return new Profile("kilowog", 0x5CDB83, 45, 24, 0xD9FFC9);
        }
        if (name.contains("larfleeze")) {
            return new Profile("larfleeze", 0xF5A933, 32, 19, 0xFFE89D);
        }
        if (name.contains("spider_man")) {
            return new Profile("spider_man", 0xBD273D, 40, 23, 0x76B7E0);
        }
        if (name.contains("superman")) {
            return new Profile("superman", 0x4679D4, 44, 25, 0xD9F3FF);
        }
        if (name.contains("osseous")) {
            return new Profile("osseous", 0xC7D3C3, 42, 23, 0xF5EEDC);
        }
        // Shares the dragon colours, but with duration 43 and bars 23 instead of 56 and 25.
        if (name.contains("infernal") || name.contains("vulcan")) {
            return new Profile("infernal", 0xF4511E, 43, 23, 0xFA9A42);
        }
        if (name.contains("atrocitus")) {
            return new Profile("atrocitus", 0xF02036, 39, 20, 0xE96869);
        }
        if (name.contains("batman")) {
            return new Profile("batman", 0x353944, 36, 24, 0x757987);
        }
        if (name.contains("sinestro")) {
            return new Profile("sinestro", 0xF5CC35, 50, 26, 0xFFF3B7);
        }
        if (name.contains("cosmic") || name.contains("universe")) {
            return new Profile("cosmic", 0x6A63D8, 57, 31, 0xBAD7FF);
        }
        if (name.contains("ymir") || name.contains("founding") || name.contains("founder")) {
            return new Profile("founder", 0xD8BE77, 58, 29, 0xE7DBB3);
        }
        if (name.contains("colossal")) {
            return new Profile("colossal", 0xDE843A, 57, 28, 0xFFCE86);
        }
        // Order matters for names holding two keywords: armored_female gives armored, and
        // beast_cart gives beast.
        if (name.contains("armored") || name.contains("armour")) {
            return new Profile("armored", 0xDAA751, 44, 26, 0xF5D58B);
        }
        if (name.contains("female")) {
            return new Profile("female", 0xC7C8DC, 36, 20, 0xF2DAE1);
        }
        if (name.contains("beast")) {
            return new Profile("beast", 0xA27954, 46, 24, 0xC4A284);
        }
        // jaw matches as a plain substring, so any name containing it lands here unless an earlier
        // check matched.
        if (name.contains("jaw") || name.contains("falco")) {
            return new Profile("jaw", 0xDDB66E, 29, 15, 0xFBE3B1);
        }
        if (name.contains("cart") || name.contains("quadrup")) {
            return new Profile("cart", 0x94916C, 33, 17, 0xD3C6A3);
        }
        if (name.contains("warhammer")) {
            return new Profile("warhammer", 0xCDD8E7, 47, 25, 0xFFFFFF);
        }
        // The fallback shares its colours with four_arms but not its numbers.
        return new Profile("attack", 0xD64B3E, 41, 22, 0xF19C66);
    }

    /**
     * CinematicParticles336.emit reads rgb for attacks without a CinematicTitans1974 entry.
     */
    public record Profile(String id, int rgb, int duration, int bars, int accent) {
    }
}
