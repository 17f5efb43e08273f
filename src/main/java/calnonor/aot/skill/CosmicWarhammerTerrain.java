package calnonor.aot.skill;

import daot.DannysAot;
import daot.WarhammerTitanEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;

/** Terrain carved by the eclipse cleave cut as it flies. */
public final class CosmicWarhammerTerrain {
    /**
     * broken counts blocks removed by this call; end is where the cut is now; unloaded means it
     * reached an unloaded block; stopped means an unbreakable block at the blade's middle or the
     * used-up budget stopped it.
     */
    public record Cut(int broken, class_243 end, boolean unloaded, boolean stopped) { }

    private CosmicWarhammerTerrain() {}

    /**
     * Moves the blade from from to to in half-block steps. At each step the blade, sampled along
     * CosmicWarhammerSkills.curve every block from -5.5 to 5.5 and two blocks high, removes what it
     * touches while budget lasts, unless titan griefing is off. Air, fluids, blocks of negative
     * hardness and the checked tag are left alone.
     */
    public static Cut cut(class_3218 level, WarhammerTitanEntity body, class_243 from, class_243 to, int budget) {
        class_243 delta = to.method_1020(from);
        double length = delta.method_1033();
        if (length < 1.0E-6) return new Cut(0, from, false, false);
        class_243 direction = delta.method_1029();
        boolean grief = DannysAot.isTitanGriefingEnabled(level);
        int broken = 0; class_243 last = from;
        for (double t = Math.min(.5, length); ; t = Math.min(t + .5, length)) {
            class_243 point = from.method_1019(direction.method_1021(t));
            if (!level.method_22340(class_2338.method_49638(point))) return new Cut(broken, last, true, false);
            class_2338 middle = class_2338.method_49638(point);
            if (level.method_8320(middle).method_26214(level, middle) < 0.0F) return new Cut(broken, last, false, true);
            if (grief) for (double s = -5.5; s <= 5.51; s += 1.0) {
                class_243 offset = CosmicWarhammerSkills.curve(direction, s);
                for (int dy = 0; dy <= 1; dy++) {
                    class_2338 pos = class_2338.method_49638(point.method_1019(offset).method_1031(0, dy, 0));
                    if (!level.method_22340(pos)) continue;
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215() || state.method_26214(level, pos) < 0.0F || state.method_26164(class_3481.field_17754) || state.method_26204() instanceof class_2404) continue;
                    if (broken >= budget) return new Cut(broken, last, false, true);
                    level.method_8650(pos, false); broken++;
                }
            }
            last = point;
            if (t >= length) return new Cut(broken, last, false, false);
        }
    }
}
