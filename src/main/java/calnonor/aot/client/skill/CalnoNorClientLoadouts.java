package calnonor.aot.client.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * The client's copy of the titan skill loadouts (nine slots per titan) and of the unlocked skills,
 * as the server last sent them, plus the titan id a ridden vehicle stands for.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientLoadouts {
    public static final int SLOTS = 9;
    private static final Map<String, String[]> LOADOUTS = new HashMap<>();
    /**
     * "titan|skill" pairs, as in the unlock sync.
     */
    private static final Set<String> UNLOCKED = new HashSet<>();

    private CalnoNorClientLoadouts() {}

    /**
     * Stores one titan's slots from the comma list of the loadout sync; missing slots are empty.
     */
    public static void sync(String titan, String slotsCsv) {
        String[] slots = new String[SLOTS];
        String[] parts = slotsCsv == null ? new String[0] : slotsCsv.split(",", -1);
        for (int i = 0; i < SLOTS; i++) slots[i] = i < parts.length ? parts[i].trim() : "";
        LOADOUTS.put(normalize(titan), slots);
    }

    /**
     * The skill id in the slot (0 to 8), or "" for an empty slot, an unknown titan or a slot out of
     * range.
     */
    public static String get(String titan, int slot) {
        if (slot < 0 || slot >= SLOTS) return "";
        String[] slots = LOADOUTS.get(normalize(titan));
        return slots == null ? "" : slots[slot];
    }

    public static boolean hasLoadout(String titan) {
        return LOADOUTS.containsKey(normalize(titan));
    }

    public static void syncUnlocks(String unlocked) {
        UNLOCKED.clear();
        if (unlocked == null || unlocked.isBlank()) return;
        for (String pair : unlocked.split(",")) {
            int bar = pair.indexOf('|');
            if (bar > 0) UNLOCKED.add(normalize(pair.substring(0, bar)) + "|" + pair.substring(bar + 1).trim());
        }
    }

    public static boolean isUnlocked(String titan, String skill) {
        return UNLOCKED.contains(normalize(titan) + "|" + skill);
    }

    /**
     * Forgets everything, e.g. on leaving a server.
     */
    public static void reset() {
        LOADOUTS.clear();
        UNLOCKED.clear();
    }

    /**
     * The titan id the vehicle stands for ("attack", "four_arms", "cosmic_beast", a hero variant
     * id...), or "" when it is no titan. The add-on's own titans are checked before the titan
     * mod's classes they extend.
     */
    public static String titanFromVehicle(class_1297 vehicle) {
        String base = baseOf(vehicle);
        if (base.isEmpty()) return "";
        if (CosmicProgress.clientIsCosmic(vehicle)) return "cosmic_" + ("original".equals(base) ? "freida" : base);
        if (vehicle instanceof CalnoNorHeroEntityAccess hero) {
            String variant = hero.calnonor$getHeroVariant();
            if (variant != null && !variant.isBlank()) return normalize(variant);
        }
        return base;
    }

    private static String baseOf(class_1297 vehicle) {
        if (vehicle == null) return "";
        if (vehicle instanceof FourArmsTitanEntity) return "four_arms";
        if (vehicle instanceof OriginalTitanEntity) return "original";
        if (vehicle instanceof CalnoNorFoundingTitanEntity || vehicle instanceof FoundingTitanEntity) return "founding";
        if (vehicle instanceof OsseousTitanEntity) return "osseous";
        if (vehicle instanceof VulcanTitanEntity) return "vulcan";
        if (vehicle instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
        if (vehicle instanceof FemalePlatinumTitanEntity) return "female_platinum";
        if (vehicle instanceof FemaleArmoredTitanEntity) return "female_armored";
        if (vehicle instanceof WarTridentTitanEntity) return "war_trident";
        if (vehicle instanceof TestShifterTitanEntity) return "jaw";
        if (vehicle instanceof AttackTitanEntity) return "attack";
        if (vehicle instanceof ArmoredTitanEntity) return "armored";
        if (vehicle instanceof FemaleTitanEntity) return "female";
        if (vehicle instanceof ColossalTitanEntity) return "colossal";
        if (vehicle instanceof BeastTitanEntity) return "beast";
        if (vehicle instanceof CartShifterTitanEntity) return "cart";
        if (vehicle instanceof WarhammerTitanEntity warhammer) {
            // Variant 2 is the metal warhammer, which has its own loadout.
            return warhammer instanceof CalnoNorWarhammerVariantAccess variant
                    && variant.calnonor$getWarhammerVariant() == 2 ? "warhammer_metal" : "warhammer";
        }
        return "";
    }

    /**
     * Loadouts are keyed by trimmed lower-case titan id, as the server keys them.
     */
    private static String normalize(String titan) {
        return titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
    }
}
