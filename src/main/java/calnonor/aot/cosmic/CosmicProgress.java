/*
 * Tracks which cosmic titan forms each player has unlocked by storing a PREFIX-plus-base string in
 * the set that method_5752 returns, and keeps it in step with a server-wide claim in
 * CalnoNorCustomTitanOwnership. Selection ids carry a "cosmic_" prefix and use "freida" where the
 * progression check uses "original", so base, isSelected and hasOriginal translate between the two
 * spellings. grant needs the earned original, titan eligibility and a successful claim before
 * adding the tag, then checks whether the REQUIRED set is complete to unlock "founding"; reconcile
 * reruns that check.
 */
package calnonor.aot.cosmic;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionRule1980;

/** Cosmic titan forms, unlocked per player through scoreboard tags. */
public final class CosmicProgress {
    /**
     * Forms that must all be owned before "founding" is granted; "founding" is left out because it
     * is the form this set unlocks.
     */
    public static List<String> REQUIRED = List.of(
            "jaw", "colossal", "armored", "attack", "female", "beast", "warhammer", "freida");
    static { REQUIRED = CosmicCartCatalog.append(REQUIRED, "cart"); }
    /**
     * Names that valid accepts, so owns, grant and revoke reject anything outside it; the literal
     * is the REQUIRED literal plus "founding".
     */
    public static List<String> ALL = List.of(
            "jaw", "colossal", "armored", "attack", "female", "beast", "warhammer", "freida", "founding");
    static { ALL = CosmicCartCatalog.append(ALL, "cart"); }
    /**
     * A full tag is PREFIX + base, e.g. "calnonor_cosmic_unlocked:beast"; copyTags moves every tag
     * starting with it.
     */
    private static final String PREFIX = "calnonor_cosmic_unlocked:";

    private CosmicProgress() {}

    /**
     * Strips the 7-character "cosmic_" prefix and maps "freida" to "original": "cosmic_beast"
     * gives "beast", "cosmic_freida" gives "original", and an id without the prefix is returned
     * unchanged.
     */
    public static String base(String selected) {
        if (!selected.startsWith("cosmic_")) return selected;
        String base = selected.substring(7);
        return "freida".equals(base) ? "original" : base;
    }

    public static boolean valid(String base) { return ALL.contains(base); }

    public static boolean owns(class_1657 player, String base) {
        return player != null && valid(base) && player.method_5752().contains(PREFIX + base);
    }

    /**
     * Does not apply the freida-to-original mapping, so "cosmic_freida" checks the freida tag,
     * which is the name valid accepts.
     */
    public static boolean ownsId(class_1657 player, String selected) {
        return selected != null && selected.startsWith("cosmic_") && owns(player, selected.substring(7));
    }

    /**
     * Turns "original" back into "freida", so isSelected(player, "original") matches a selection
     * of "cosmic_freida".
     */
    public static boolean isSelected(class_3222 player, String base) {
        return player != null && ("cosmic_" + ("original".equals(base) ? "freida" : base))
                .equals(CalnoNorTitanSelection.getSelected(player));
    }

    public static boolean clientIsCosmic(Object entity) {
        return entity instanceof CosmicEntityAccess access && access.calnonor$isCosmic();
    }

    /**
     * Returns true only when method_5780 reports the tag as newly added; an existing tag still
     * runs the founder check and both syncs but returns false. A refused claim stops the grant
     * before any tag is added.
     */
    public static boolean grant(class_3222 player, String base) {
        if (!hasOriginal(player, base)) return false;
        if (player == null || !valid(base) || !CalnoNorTitanEligibility.canHoldTitan(player)) return false;
        if (!CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(),
                "cosmic_" + base, player.method_5667())) return false;
        boolean added = player.method_5780(PREFIX + base);
        if (added) {
            // Completion and the acquired message run only on a fresh unlock, so repeated grants
            // do not repeat them.
            CalnoNorFirstTitanInheritance.markComplete(player);
            player.method_7353(class_2561.method_43469(
                    "message.calnonor.cosmic.acquired",
                    class_2561.method_43471("titan.calnonor.cosmic_" + base)), false);
        }
        // Granting any other form may complete the set required for the founding form.
        if (!"founding".equals(base)) tryUnlockFounder(player);
        // Send the updated unlock and mastery state to the client.
        CalnoNorTitanMenuServer.syncUnlocks(player);
        CalnoNorTitanMenuServer.syncMastery(player);
        return added;
    }

    /**
     * Returns false, releasing nothing, for a null player, an invalid base or when method_5738 on
     * the tag returns false.
     */
    public static boolean revoke(class_3222 player, String base) {
        if (player == null || !valid(base) || !player.method_5738(PREFIX + base)) return false;
        CalnoNorCustomTitanOwnership.release(player.method_51469().method_8503(),
                "cosmic_" + base, player.method_5667());
        // For the current selection, method_5848 is called only if method_5854 is a cosmic body,
        // then the selection becomes the empty string. Founding stays owned when a REQUIRED form
        // is revoked.
        if (("cosmic_" + base).equals(CalnoNorTitanSelection.getSelected(player))) {
            if (player.method_5854() instanceof CosmicEntityAccess body && body.calnonor$isCosmic()) player.method_5848();
            CalnoNorTitanSelection.setSelected(player, "");
        }
        return true;
    }

    /**
     * allMatch short-circuits, so the "cosmic_founding" claim is attempted only once the set is
     * complete. Eligibility and client sync are left to the callers.
     */
    private static void tryUnlockFounder(class_3222 player) {
        if (owns(player, "founding")) return;
        if (REQUIRED.stream().allMatch(base -> owns(player, base))
                && CalnoNorCustomTitanOwnership.claim(player.method_51469().method_8503(),
                "cosmic_founding", player.method_5667())) {
            player.method_5780(PREFIX + "founding");
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.founder_unlocked"), false);
        }
    }

    public static void reconcile(class_3222 player) {
        if (player != null && CalnoNorTitanEligibility.canHoldTitan(player)) tryUnlockFounder(player);
    }

    /**
     * Target's other tags are kept, and no ownership claim is made or released here.
     */
    public static void copyTags(class_3222 source, class_3222 target) {
        if (source == null || target == null) return;
        for (String tag : source.method_5752()) {
            if (tag.startsWith(PREFIX)) target.method_5780(tag);
        }
    }

    public static boolean hasOriginal(class_3222 player, String base) {
        if (player == null || base == null) return false;
        // Founding needs no original form; "freida" is checked under the name "original".
        if ("founding".equals(base)) return true;
        if ("freida".equals(base)) base = "original";
        return ProgressionRule1980.earnedHasTitan(player, base);
    }

    public static boolean requireOriginal(class_3222 player, String base) {
        if (!hasOriginal(player, base)) {
            if (player != null) player.method_7353(
                    class_2561.method_43471("message.calnonor.cosmic.original_required"), true);
            return false;
        }
        return true;
    }
}
