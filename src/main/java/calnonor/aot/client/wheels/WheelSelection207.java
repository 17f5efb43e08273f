package calnonor.aot.client.wheels;

import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import calnonor.aot.client.skinwheel.SkinWheelModel206;
import calnonor.aot.inheritance.InheritanceSkinFilter;

/**
 * What the titan wheel selects when a cosmetic is worn (TitanWheel207Mixin): the wheel lists powers
 * only, so a cosmetic stands for its base entry.
 */
@Environment(EnvType.CLIENT)
public final class WheelSelection207 {
    private WheelSelection207() {}

    public static void addBases(Set<String> ownedTitans) {
        // Iterates over a copy, because adding to the set while iterating it would throw. Owning a
        // cosmetic titan also adds its base entry.
        for (String titan : List.copyOf(ownedTitans)) if (InheritanceSkinFilter.cosmetic(titan)) ownedTitans.add(SkinWheelModel206.base(titan));
    }

    public static String activeEntry(String appearance, String activeTitan) {
        // A cosmetic appearance selects its base entry on the wheel.
        if (InheritanceSkinFilter.cosmetic(appearance)) activeTitan = SkinWheelModel206.base(appearance);
        return activeTitan;
    }

    public static int page(List<String> menuTitans, String activeTitan, int page, int pageCount) {
        // There are 8 entries per page, so index 17 opens page 2. An unlisted titan keeps the
        // current page, clamped to 0 through pageCount-1. With no pages, page stays 0.
        int indexOf = menuTitans.indexOf(activeTitan); return indexOf < 0 ? Math.max(0, Math.min(page, pageCount - 1)) : indexOf / 8;
    }

    /**
     * True when the release was handled here (the screen is closed and the caller cancels).
     */
    public static boolean keepCurrentAppearance(class_310 client, boolean alreadyReleased, String appearance, String hoveredTitan, String activeTitan) {
        // Releasing over the active base while a cosmetic is worn only closes the screen, so the
        // cosmetic is not replaced by the base.
        if (!alreadyReleased && InheritanceSkinFilter.cosmetic(appearance) && hoveredTitan.equals(activeTitan)) {
            if (client != null) client.method_1507(null); return true;
        }
        return false;
    }
}
