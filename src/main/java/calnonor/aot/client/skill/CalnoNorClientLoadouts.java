package calnonor.aot.client.skill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;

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
    /**
     * The player's titan selection, as the menu sync last sent it.
     */
    private static String selected = "";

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

    public static void syncSelected(String titan) {
        selected = normalize(titan);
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
        selected = "";
    }

    /**
     * The titan id the vehicle stands for ("attack", "four_arms", "cosmic_beast", a hero variant
     * id...), or "" when it is no titan.
     */
    public static String titanFromVehicle(class_1297 vehicle) {
        String base = CalnoNorTitanProgression.baseOf(vehicle);
        if (base.isEmpty()) return "";
        String cosmic = "cosmic_" + ("original".equals(base) ? "freida" : base);
        // Only attack-family bodies carry the cosmic flag; the server knows any other body's cosmic
        // form by its rider's selection (CosmicBalanceCurve.activeKey).
        if (CosmicProgress.clientIsCosmic(vehicle) || cosmic.equals(selected)) return cosmic;
        if (vehicle instanceof CalnoNorHeroEntityAccess hero) {
            String variant = hero.calnonor$getHeroVariant();
            if (variant != null && !variant.isBlank()) return normalize(variant);
        }
        return base;
    }

    /**
     * Loadouts are keyed by trimmed lower-case titan id, as the server keys them.
     */
    private static String normalize(String titan) {
        return titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
    }
}
