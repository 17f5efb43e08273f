package calnonor.aot.structures;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_7138;

import calnonor.aot.ReissChapelGenerator;
import calnonor.aot.WallCarrierRosterManager;

/**
 * Where the add-on's relic structures may generate: only in Paradis with its own generator, and
 * never on a landmark (the Reiss chapel at the centre or one of the three walls).
 */
public final class ParadisRelicPlacement {
    /** Clearance of a relic from any landmark, in blocks. */
    private static final int RELIC_CLEARANCE = 48;

    private ParadisRelicPlacement() {
    }

    public static boolean isRelic(class_2960 id) {
        return id != null && ParadisRelics.RELIC_IDS.contains(id);
    }

    public static boolean allowed(class_2960 id, class_1936 level, class_2794 generator, class_1923 chunk, class_7138 structures) {
        class_3218 world = level instanceof class_3218 server ? server : level instanceof class_3233 limited ? limited.method_8410() : null;
        return isRelic(id) && ReissChapelGenerator.isParadisDimension(world) && generator instanceof ParadisChunkGenerator
                && clearOfLandmarks(chunk.method_8326(), chunk.method_8328(), RELIC_CLEARANCE);
    }

    /**
     * True when a circle of this radius around x, z touches neither the chapel nor a wall ring.
     * Example: 1000, 0 with radius 56 is clear (walls at 800 and 1600).
     */
    public static boolean clearOfLandmarks(int x, int z, int radius) {
        double distance = Math.sqrt((double) x * x + (double) z * z);
        if (distance <= radius) return false;
        for (int wall : WallCarrierRosterManager.WALL_RADII) {
            if (Math.abs(distance - wall) <= radius) return false;
        }
        return true;
    }
}
