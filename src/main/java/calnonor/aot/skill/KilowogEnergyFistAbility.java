/*
 * Lets a rider switch Kilowog's energy fist on and off and applies its damage bonus. The flag
 * lives on the titan itself through KilowogEnergyFistState. toggle flips it once canUse passes,
 * and tick clears it whenever canUse fails for the current rider. damageMultiplier returns 1.5
 * only while the flag is set, canUse still holds and the hit is one of the titan's own attacks
 * with a listed attack number.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.variant.CalnoNorHeroProgress;

/** Toggle, validation and damage bonus for Kilowog's energy fist. */
public final class KilowogEnergyFistAbility {
    public static final String TITAN_ID = "kilowog";
    public static final String MODEL_ID = "kilowog_energy_fist";
    public static final float DAMAGE_MULTIPLIER = 1.5F;

    private KilowogEnergyFistAbility() {}

    /**
     * The titan must also implement KilowogEnergyFistState; any other entity reads as inactive.
     */
    public static boolean isActive(class_1297 entity) {
        return entity instanceof ArmoredTitanEntity titan
                && titan.method_5805()
                && TITAN_ID.equals(CalnoNorHeroProgress.entityId(titan))
                && entity instanceof KilowogEnergyFistState state
                && state.calnonor$isEnergyFistEnabled();
    }

    /**
     * A null player fails the first check instead of throwing.
     */
    private static boolean canUse(class_3222 player, ArmoredTitanEntity titan) {
        return player != null
                && player.method_5805()
                && !player.method_31481()
                && !titan.method_37908().field_9236
                && titan.method_5805()
                && !titan.isDismounting()
                && !titan.isTransforming()
                && CalnoNorPlayerTitanOwner.rider(titan) == player
                && TITAN_ID.equals(CalnoNorHeroProgress.entityId(titan))
                && CalnoNorTitanEligibility.canHoldTitan(player)
                && ProgressionAccess1980.hero(player, TITAN_ID)
                && CalnoNorTitanLoadout.findSkillSlot(player, TITAN_ID, "kilowog.energy_fist") >= 0
                // A muted titan cannot use the energy fist.
                && !calnonor.aot.skill.CosmicAbilitySystem.muted(titan);
    }

    /**
     * Returns false and leaves the flag unchanged when canUse fails, so a rider who no longer
     * qualifies cannot switch the fist off here; tick clears it instead. On success the player
     * gets the on or off message, sent with the second argument true.
     */
    public static boolean toggle(class_3222 player, ArmoredTitanEntity titan) {
        if (!(titan instanceof KilowogEnergyFistState state) || !canUse(player, titan)) return false;
        boolean enabled = !state.calnonor$isEnergyFistEnabled();
        state.calnonor$setEnergyFistEnabled(enabled);
        player.method_7353(class_2561.method_43471(enabled
                ? "message.calnonor.kilowog_energy_fist_on"
                : "message.calnonor.kilowog_energy_fist_off"), true);
        return true;
    }

    // Server side: switches the energy fist off once it can no longer be used.
    public static void tick(ArmoredTitanEntity titan) {
        if (titan.method_37908().field_9236 || !(titan instanceof KilowogEnergyFistState state)
                || !state.calnonor$isEnergyFistEnabled()) return;
        // The check uses whoever rides the titan now, so a new rider keeps the fist on only by
        // passing canUse.
        if (!canUse(CalnoNorPlayerTitanOwner.rider(titan), titan))
            state.calnonor$setEnergyFistEnabled(false);
    }

    // The bonus applies only to the titan's own direct attacks of certain attack numbers.
    public static float damageMultiplier(class_1297 attacker, class_1282 source) {
        // Any source whose method_5529() or method_5526() is not the titan returns 1.0. canUse is
        // checked again on every hit, so the bonus stops as soon as the rider stops qualifying,
        // even before tick clears the flag.
        if (!(attacker instanceof ArmoredTitanEntity titan) || !isActive(titan) || source == null
                || source.method_5529() != titan || source.method_5526() != titan
                || !source.method_49708(class_8111.field_42360)
                || !titan.isTitanAttacking() || titan.isBreaching()
                || !(canUse(CalnoNorPlayerTitanOwner.rider(titan), titan))) return 1.0F;
        return switch (titan.getAttackNumber()) {
            case 10, 11, 1, 2, 5 -> DAMAGE_MULTIPLIER;
            default -> 1.0F;
        };
    }
}
