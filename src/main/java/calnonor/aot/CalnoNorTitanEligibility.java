package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.family.CalnoNorFamilySystem;

/**
 * Decides whether a player may hold or shift into a titan. The titan power cannot take hold of an
 * Ackerman, whether by family or by the Ackerman awakening; an awakening later on takes away the
 * titans already held (reconcile).
 */
public final class CalnoNorTitanEligibility {
    private CalnoNorTitanEligibility() {}

    public static boolean canHoldTitan(class_3222 player) {
        return player != null && CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.ACKERMAN
                && !CalnoNorAckermanAwakening.isServerAwakened(player.method_5667());
    }

    /**
     * Same check as canHoldTitan, but an ineligible player is told why on the action bar.
     */
    public static boolean requireEligible(class_3222 player) {
        if (canHoldTitan(player)) return true;
        if (player != null) player.method_7353(class_2561.method_43471("message.calnonor.titan.ineligible"), true);
        return false;
    }

    /**
     * Takes the titan powers away from a player who can no longer hold one: the titan mod's power,
     * the add-on's own titans (with their server-wide claims), the cosmic forms and the selection.
     * Eligible players are left alone.
     */
    public static void reconcile(class_3222 player) {
        if (player == null || canHoldTitan(player)) return;
        TitanPowerData data = TitanPowerData.get(player.method_51469());
        if (data.getPower(player.method_5667()) != null) data.setPower(player.method_5667(), null);
        for (TitanPowerType power : TitanPowerType.values()) player.method_5738(power.getTagName());
        for (String titan : CalnoNorTitanMenuServer.adminTitanIds()) {
            if (CalnoNorCommands.revokeCustom(player, titan)) {
                CalnoNorCustomTitanOwnership.release(player.method_5682(), titan, player.method_5667());
            }
        }
        for (String base : CosmicProgress.ALL) CosmicProgress.revoke(player, base);
        CalnoNorTitanSelection.setSelected(player, "");
        CalnoNorTitanMenuServer.syncLoginState(player);
    }
}
