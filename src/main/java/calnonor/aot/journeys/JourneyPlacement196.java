package calnonor.aot.journeys;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_7138;

import calnonor.aot.structures.ParadisRelicPlacement;

public final class JourneyPlacement196 {
    /**
     * True only for the re-legal-aot structure ids built from KINDS.
     */
    public static boolean isJourney(class_2960 id) {
        return id != null && JourneyProgress196.KINDS.stream().anyMatch(kind -> id.toString().equals("re-legal-aot:" + JourneyCommands196.structure(kind)));
    }

    /**
     * Allows a journey structure only in dannys-aot:paradis with a ParadisChunkGenerator, clear of
     * landmarks, on flat ground with vertical room.
     */
    public static boolean allowed(class_2960 id, class_1936 level, class_2794 generator, class_1923 chunk, class_7138 randomState) {
        class_3218 world = level instanceof class_3218 server ? server : level instanceof class_3233 limited ? limited.method_8410() : null;
        if (!isJourney(id) || world == null || !world.method_27983().method_29177().toString().equals("dannys-aot:paradis") || !(generator instanceof ParadisChunkGenerator)) return false;
        // Landmark clearance and sampling radius in blocks: 84 for the sanctuary, 64 for the
        // forge, 56 otherwise.
        int radius = id.toString().endsWith("sanctuary") ? 84 : id.toString().endsWith("forge") ? 64 : 56;
        int x = chunk.method_8326();
        int z = chunk.method_8328();
        if (!ParadisRelicPlacement.clearOfLandmarks(x, z, radius)) return false;
        // Sample terrain heights on a grid to require flat ground
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        // Stepping by radius/2 gives a 5 by 5 grid. Radius 56 samples offsets -56, -28, 0, 28 and
        // 56.
        for (int dx = -radius; dx <= radius; dx += radius / 2) for (int dz = -radius; dz <= radius; dz += radius / 2) {
            int y = generator.method_16397(x + dx, z + dz, class_2902.class_2903.field_13194, world, randomState);
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        // The height spread must be at most 12, the lowest sample more than 32 above the minimum
        // height, and the highest more than 55 below the top.
        return max - min <= 12 && min - 32 > world.method_31607() && max + 55 < world.method_31600();
    }

    /**
     * What JourneyPlacement196Mixin answers for ParadisRelicPlacement.isRelic: journey ids always
     * answer true; null lets every other id fall through to the original isRelic check.
     */
    public static Boolean relicOverride(class_2960 id) {
        if (isJourney(id)) return true;
        return null;
    }

    /**
     * What JourneyPlacement196Mixin answers for ParadisRelicPlacement.allowed; null keeps the
     * original rule.
     */
    public static Boolean allowedOverride(class_2960 id, class_1936 level, class_2794 generator, class_1923 chunk, class_7138 structures) {
        // For journey ids the terrain decision rests entirely on allowed and the original rule is
        // skipped; other ids keep the original rule.
        if (isJourney(id)) {
            return allowed(id, level, generator, chunk, structures);
        }
        return null;
    }

    private JourneyPlacement196() {}
}
