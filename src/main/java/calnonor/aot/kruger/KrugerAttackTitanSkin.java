/*
 * Keeps the Kruger Attack Titan skin as command tags on the player. `grant` adds an unlock tag,
 * and `select` checks eligibility, ownership, level and player state, then makes the Attack Titan
 * the chosen titan. It then swaps any earlier variant tag for the Kruger one and syncs the client.
 * `isSelected` counts only while both tags are present and "attack" is the selected titan.
 * `variantFromOwner` feeds that answer to the titan entity.
 */
package calnonor.aot.kruger;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorTitanProgression;

public final class KrugerAttackTitanSkin {
    public static final String SKIN_ID = "attack_kruger";
    public static final String COMMAND_ID = "kruger";
    public static final String UNLOCKED_TAG = "re_legal_attack_variant_kruger_unlocked";
    /**
     * The selected tag carries the "re_legal_attack_variant:" prefix that `select` clears, so
     * after a selection it is the only tag with that prefix.
     */
    public static final String SELECTED_TAG = "re_legal_attack_variant:kruger";

    private KrugerAttackTitanSkin() {
    }

    public static boolean isUnlocked(class_3222 player) {
        return player != null && player.method_5752().contains(UNLOCKED_TAG);
    }

    public static boolean isSelected(class_3222 player) {
        // Switching away from the Attack Titan hides the skin without removing the tag, and
        // switching back restores it.
        return player != null && isUnlocked(player) && "attack".equals(CalnoNorTitanSelection.getSelected(player)) && player.method_5752().contains(SELECTED_TAG);
    }

    /**
     * What KrugerAttackTitanStateMixin mirrors into the titan's tracked flag every 5 ticks on the
     * server: whether the shifter has the skin selected, or null to leave the flag as it is.
     */
    public static Boolean variantFromOwner(daot.AttackTitanEntity self) {
        if (!(self.method_37908() instanceof class_3218 level) || level.field_9236 || self.field_6012 % 5 != 0) {
            return null;
        }

        UUID ownerId = self.getShifterUUID();
        // An owner who is offline or absent yields null, so the titan keeps its last known flag.
        class_3222 owner = ownerId == null ? null : level.method_8503().method_3760().method_14602(ownerId);
        if (owner != null) {
            return isSelected(owner);
        }
        return null;
    }

    public static boolean grant(class_3222 player) {
        if (player == null) return false;
        // Returns false when the tag could not be added, such as when the player already has it.
        return player.method_5780(UNLOCKED_TAG);
    }

    public static boolean select(class_3222 player) {
        if (player == null || !isUnlocked(player)) return false;
        // The checks run in order and the first failure returns false before any tag changes.
        if (!CalnoNorTitanEligibility.requireEligible(player)) return false;
        if (!CalnoNorTitanMenuServer.hasTitan(player, "attack")) return false;
        if (!CalnoNorTitanProgression.meetsLevel(player, "attack")) return false;
        // The player must be alive, not a spectator and not riding anything.
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null) return false;
        // The titan is selected before the tags are touched, so a failed selection leaves the
        // previous variant tag in place.
        if (!CalnoNorTitanMenuServer.selectTitan(player, "attack")) return false;
        // toList copies the matching tags first, so removing them does not change the set while it
        // is being streamed.
        player.method_5752().stream().filter(tag -> tag.startsWith("re_legal_attack_variant:")).toList()
                .forEach(player::method_5738);
        player.method_5780(SELECTED_TAG);
        CalnoNorTitanMenuServer.syncLoginState(player);
        // The true flag shows the confirmation on the action bar rather than in chat.
        player.method_7353(class_2561.method_43471("message.calnonor.attack_kruger_selected"), true);
        return true;
    }
}
