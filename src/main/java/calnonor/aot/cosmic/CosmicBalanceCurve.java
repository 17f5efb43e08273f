package calnonor.aot.cosmic;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * Which balance entry a ridden titan body uses: its rider's selected titan, so a cosmic form is
 * balanced as "cosmic_<base>" and a hero variant under its own id.
 */
public final class CosmicBalanceCurve {
    private CosmicBalanceCurve() {}

    /**
     * The rider's selection while the rider sits on this body, "" otherwise (no rider, another
     * vehicle, nothing selected). A cosmic selection the rider may not use counts as its base
     * titan.
     */
    public static String activeKey(class_3222 player, class_1297 entity) {
        if (player == null || entity == null || player.method_5854() != entity) return "";
        String selected = CalnoNorTitanSelection.getSelected(player);
        if (selected.startsWith("cosmic_") && !ProgressionAccess1980.cosmicId(player, selected)) return CosmicProgress.base(selected);
        return selected;
    }
}
