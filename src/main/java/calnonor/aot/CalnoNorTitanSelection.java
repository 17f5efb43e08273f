package calnonor.aot;

import java.util.List;

import net.minecraft.class_3222;

/**
 * The titan each player has picked on the titan menu. It is kept with the player as a command tag,
 * so it survives relogs and restarts with the player's data.
 */
public final class CalnoNorTitanSelection {
    /**
     * The selection is this prefix plus the titan id, e.g. "calnonor_selected:attack". A player has
     * at most one such tag.
     */
    private static final String TAG = "calnonor_selected:";

    private CalnoNorTitanSelection() {}

    /**
     * Never null: a player with no selection, or a null player, gives "".
     */
    public static String getSelected(class_3222 player) {
        if (player == null) return "";
        for (String tag : player.method_5752()) {
            if (tag.startsWith(TAG)) return tag.substring(TAG.length());
        }
        return "";
    }

    /**
     * Replaces the current selection. A null or blank id only clears it.
     */
    public static void setSelected(class_3222 player, String titan) {
        if (player == null) return;
        // toList copies the matches first, so the tag set is not changed while it is streamed.
        List<String> old = player.method_5752().stream().filter(tag -> tag.startsWith(TAG)).toList();
        old.forEach(player::method_5738);
        if (titan != null && !titan.isBlank()) player.method_5780(TAG + titan.trim());
    }
}
