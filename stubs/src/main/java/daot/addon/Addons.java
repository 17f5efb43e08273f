// Stand-in for the titan mod's Addons: which items come from the titan mod's optional add-ons.
package daot.addon;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.class_1792;

public final class Addons {
    /** Vertical-grip handles registered by add-ons. */
    private static final Set<class_1792> VERTICAL_GRIPS = new HashSet<>();

    private Addons() {}

    public static boolean isVerticalGrip(class_1792 item) { return item != null && VERTICAL_GRIPS.contains(item); }
}
