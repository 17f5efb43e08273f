/*
 * Hooks into the titan command so the extra id "attack_primordial" is listed, accepted, unlocked,
 * granted and reported as selected. For the extra id the answer comes from PrimordialKills278 or
 * PrimordialAttackSupport; other ids keep the base value passed in, or are granted through
 * CalnoNorHeroProgress.
 */
package calnonor.aot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

import calnonor.aot.variant.PrimordialKills278;
import calnonor.aot.variant.CalnoNorHeroProgress;

public final class PrimordialCommand277 {
    private static final String ID = "attack_primordial";

    private PrimordialCommand277() {
    }

    /**
     * Returns the given list when it already contains the id; otherwise returns a copy with the id
     * appended, so the caller's list is not changed here.
     */
    public static List<String> names(List<String> list) {
        if (list.contains(ID)) {
            return list;
        }
        List<String> copy = new ArrayList<>(list);
        copy.add(ID);
        return copy;
    }

    public static boolean valid(boolean base, String id) {
        return base || ID.equals(id);
    }

    public static boolean unlocked(boolean base, class_3222 player, String id) {
        // The primordial id is unlocked by PrimordialKills278 alone, ignoring base.
        return ID.equals(id) ? PrimordialKills278.unlocked(player) : base;
    }

    public static boolean grant(class_3222 player, String id) {
        if (ID.equals(id)) {
            // The primordial variant is granted through the regular attack titan.
            return PrimordialKills278.adminGrant(CalnoNorCommands.grantTitanByCommand(player, "attack"), player, id);
        }
        return PrimordialKills278.adminGrant(CalnoNorHeroProgress.grant(player, id), player, id);
    }

    /**
     * For the primordial id, selected means the primordial tag is set and the current titan
     * selection is also "attack".
     */
    public static boolean statusSelected(class_3222 player, String id, boolean fallback) {
        return ID.equals(id)
                ? PrimordialAttackSupport.selected(player) && "attack".equals(CalnoNorTitanSelection.getSelected(player))
                : fallback;
    }
}
