/*
 * Writes the dragon's skin under CalnoNorDragonSkin and restores it on load, replacing any name
 * RedDragonSkinProgress.valid rejects with "default"; skinFor resolves the skin in use.
 */
package calnonor.aot.dragon;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

/** Saves and loads the wyvern's skin; a controlling player's selection takes precedence. */
public final class RedDragonSkinPersist {
    private RedDragonSkinPersist() {}

    public static void save(RedDragonEntity dragon, class_2487 tag) {
        tag.method_10582("CalnoNorDragonSkin", dragon.dragonSkin());
    }

    public static void load(RedDragonEntity dragon, class_2487 tag) {
        String stored = tag.method_10558("CalnoNorDragonSkin");
        dragon.calnonor$setStoredDragonSkin(
                RedDragonSkinProgress.valid(stored) ? stored : "default");
    }

    public static String skinFor(RedDragonEntity dragon) {
        if (dragon == null) return "default";
        // A player's selection is returned as is, without the valid check the stored skin gets.
        if (dragon.method_5642() instanceof class_3222 player)
            return RedDragonSkinProgress.selected(player);
        String stored = dragon.dragonSkin();
        return RedDragonSkinProgress.valid(stored) ? stored : "default";
    }
}
