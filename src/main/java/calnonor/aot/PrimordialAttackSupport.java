/*
 * Gates the primordial skin of the attack titan on ProgressionAccess1980.primordial and marks a
 * player's choice of it with the TAG entity tag. Menu code lists the skin through append, swaps
 * the attack id for the skin id through displayed, and chooses it through select; nothing in this
 * class removes the tag.
 */
package calnonor.aot;

import java.util.List;

import net.minecraft.class_3222;

import calnonor.aot.progression1980.ProgressionAccess1980;

public final class PrimordialAttackSupport {
    public static final String SKIN_ID = "attack_primordial";
    public static final String TAG = "re_legal_attack_variant:primordial";

    private PrimordialAttackSupport() {
    }

    public static boolean selected(class_3222 player) {
        if (!ProgressionAccess1980.primordial(player)) {
            return false;
        }
        return player != null && player.method_5752().contains(TAG);
    }

    /**
     * Adds the skin once, and only for players who own the attack titan.
     */
    public static void append(class_3222 player, List<String> names) {
        if (!ProgressionAccess1980.primordial(player)) {
            return;
        }
        if (player != null && CalnoNorTitanMenuServer.hasTitan(player, "attack") && !names.contains(SKIN_ID)) {
            names.add(SKIN_ID);
        }
    }

    public static String displayed(class_3222 player, String id) {
        return "attack".equals(id) && selected(player) ? SKIN_ID : id;
    }

    /**
     * The tag is added only after selectTitan succeeds, and the menu is then resynced.
     */
    public static boolean select(class_3222 player) {
        if (!ProgressionAccess1980.primordial(player)) {
            return false;
        }
        if (player != null && CalnoNorTitanMenuServer.hasTitan(player, "attack")
                && CalnoNorTitanMenuServer.selectTitan(player, "attack")) {
            player.method_5780(TAG);
            CalnoNorTitanMenuServer.calnonor$primordialSyncMenu(player);
            return true;
        }
        return false;
    }
}
