package calnonor.aot.raid;

import daot.DannysAot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1308;

/** The pure titans raids and summons draw from. */
public final class RaidTitanPools {
    /** Pure titans that the usual pools leave out; only extended pools get them. */
    private static final List<class_1299<? extends class_1308>> EXTRA = List.of(DannysAot.FALCO_PURE_TITAN);

    private RaidTitanPools() {
    }

    /** A new list: the base pool, then the extra titans it lacks when extended is true. */
    public static List<class_1299<? extends class_1308>> expand(List<class_1299<? extends class_1308>> base, boolean extended) {
        List<class_1299<? extends class_1308>> pool = new ArrayList<>(base);
        if (extended) {
            for (class_1299<? extends class_1308> type : EXTRA) {
                if (!pool.contains(type)) pool.add(type);
            }
        }
        return pool;
    }
}
