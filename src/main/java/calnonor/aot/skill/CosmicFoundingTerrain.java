package calnonor.aot.skill;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/** Terrain lookups for placing founding summons and for area skills. */
public final class CosmicFoundingTerrain {
    private CosmicFoundingTerrain() {}

    /**
     * True when every chunk the box touches is loaded, so a search or placement there never loads
     * chunks.
     */
    public static boolean loaded(class_3218 world, class_238 box) {
        int x0 = (int) Math.floor(box.field_1323) >> 4, x1 = (int) Math.floor(box.field_1320) >> 4;
        int z0 = (int) Math.floor(box.field_1321) >> 4, z1 = (int) Math.floor(box.field_1324) >> 4;
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) if (!world.method_8393(x, z)) return false;
        return true;
    }

    /**
     * The ground under pos: same x and z, y on top of the highest motion-blocking block. Null when
     * the column is not loaded or has no ground (the bottom of the world).
     */
    public static class_243 ground(class_3218 world, class_243 pos) {
        int x = (int) Math.floor(pos.field_1352), z = (int) Math.floor(pos.field_1350);
        if (!world.method_8393(x >> 4, z >> 4)) return null;
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        return y <= world.method_31607() ? null : new class_243(pos.field_1352, y, pos.field_1350);
    }
}
