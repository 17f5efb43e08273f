package calnonor.aot.ymir;

import net.minecraft.class_3222;

/** Ownership of Ymir Fritz, kept as a command tag on the player. */
public final class YmirProgress {
    public static final String TAG = "calnonor_titan_unlocked:" + YmirCatalog.ID;

    private YmirProgress() {}

    public static boolean owns(class_3222 player) {
        return player != null && player.method_5752().contains(TAG);
    }
}
