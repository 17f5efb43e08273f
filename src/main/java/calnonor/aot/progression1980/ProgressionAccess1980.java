/*
 * Decides whether a player may use each progression-gated feature. Each check passes either
 * through free access or through the player's own earned record. allowed combines
 * ProgressionRule1980.free, which is false while the progression game rule is on or while an
 * earned read is running on this thread, with a titan-eligibility check that applies only to
 * server players. Checks that take an id also require that id to be valid in its catalog before
 * free access grants it. An unknown id therefore falls through to the ownership lookup, which
 * decides on its own.
 */
package calnonor.aot.progression1980;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.FemaleArmoredProgress;
import calnonor.aot.FemalePlatinumProgress;
import calnonor.aot.FoundingTitanProgress;
import calnonor.aot.FourArmsTitanProgress;
import calnonor.aot.OriginalTitanProgress;
import calnonor.aot.OsseousTitanProgress;
import calnonor.aot.PlatinumArmoredProgress;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.VulcanUnlockProgress;
import calnonor.aot.WarTridentProgress;
import calnonor.aot.WarhammerMetalProgress;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.dragon.RedDragonProgress;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoProgress197;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderProgress;
import calnonor.aot.variant.PrimordialKills278;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;
import calnonor.aot.ymir.YmirProgress;

public final class ProgressionAccess1980 {
    private ProgressionAccess1980() {}

    /**
     * A player that is not a class_3222 fails the pattern, so free access alone decides for it. A
     * server player must also pass CalnoNorTitanEligibility.canHoldTitan.
     */
    public static boolean allowed(final class_1657 player) {
        return ProgressionRule1980.free(player) && (!(player instanceof class_3222 serverPlayer) || CalnoNorTitanEligibility.canHoldTitan(serverPlayer));
    }

    /**
     * Because of short-circuit ||, the ownership lookup runs only when free access is refused. The
     * same order holds for every single-argument check below.
     */
    public static boolean warhammerMetalProgress(final class_3222 player) {
        return allowed(player) || WarhammerMetalProgress.owns(player);
    }

    public static boolean warTridentProgress(final class_3222 player) {
        return allowed(player) || WarTridentProgress.owns(player);
    }

    public static boolean originalTitanProgress(final class_3222 player) {
        return allowed(player) || OriginalTitanProgress.owns(player);
    }

    public static boolean foundingTitanProgress(final class_3222 player) {
        return allowed(player) || FoundingTitanProgress.owns(player);
    }

    public static boolean vulcanUnlockProgress(final class_3222 player) {
        return allowed(player) || VulcanUnlockProgress.owns(player);
    }

    public static boolean platinumArmoredProgress(final class_3222 player) {
        return allowed(player) || PlatinumArmoredProgress.owns(player);
    }

    public static boolean femaleArmoredProgress(final class_3222 player) {
        return allowed(player) || FemaleArmoredProgress.owns(player);
    }

    public static boolean femalePlatinumProgress(final class_3222 player) {
        return allowed(player) || FemalePlatinumProgress.owns(player);
    }

    public static boolean fourArmsTitanProgress(final class_3222 player) {
        return allowed(player) || FourArmsTitanProgress.owns(player);
    }

    public static boolean osseousTitanProgress(final class_3222 player) {
        return allowed(player) || OsseousTitanProgress.owns(player);
    }

    /**
     * && binds tighter than ||, so this reads (allowed and valid id) or owned. An id that the
     * catalog rejects can still be granted through ownership.
     */
    public static boolean cosmic(final class_1657 player, final String id) {
        return allowed(player) && CosmicProgress.valid(id) || CosmicProgress.owns(player, id);
    }

    /**
     * Free access needs the "cosmic_" prefix, and substring(7) strips exactly those seven
     * characters, so "cosmic_x" is validated as "x". A null id is refused by the null test before
     * startsWith runs, and is then handed to ownsId unchanged.
     */
    public static boolean cosmicId(final class_1657 player, final String id) {
        return allowed(player) && id != null && id.startsWith("cosmic_") && CosmicProgress.valid(id.substring(7))
                || CosmicProgress.ownsId(player, id);
    }

    public static boolean hero(final class_1657 player, final String id) {
        return allowed(player) && CalnoNorHeroCatalog.valid(id) || CalnoNorHeroProgress.owns(player, id);
    }

    public static boolean founder(final class_1657 player, final String id) {
        return allowed(player) && FounderCatalog.valid(id) || FounderProgress.owns(player, id);
    }

    public static boolean falco(final class_1657 player, final String id) {
        return allowed(player) && FalcoCatalog197.valid(id) || FalcoProgress197.owns(player, id);
    }

    public static boolean ymir(final class_3222 player) {
        return allowed(player) || YmirProgress.owns(player);
    }

    public static boolean dragon(final class_3222 player) {
        return allowed(player) || RedDragonProgress.owns(player);
    }

    public static boolean attackVariant(final class_3222 player) {
        return allowed(player) || CalnoNorAttackVariantProgress.isUnlocked(player);
    }

    public static boolean fourArmsVariant(final class_3222 player) {
        return allowed(player) || CalnoNorFourArmsVariantProgress.isUnlocked(player);
    }

    /**
     * Free access grants only the "default" and "spear" variants; any other id needs the earned
     * unlock. Putting the literal first keeps a null id from throwing.
     */
    public static boolean warhammerVariant(final class_3222 player, final String id) {
        return allowed(player) && ("default".equals(id) || "spear".equals(id)) || CalnoNorWarhammerVariantProgress.unlocked(player, id);
    }

    public static boolean primordial(final class_3222 player) {
        return allowed(player) || PrimordialKills278.unlocked(player);
    }
}
