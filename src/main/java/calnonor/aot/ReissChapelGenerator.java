package calnonor.aot;

import java.nio.file.Files;

import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * The Reiss chapel of Paradis, where Frieda Reiss waits. The chapel sits under the centre of the
 * dimension, and its carrier is placed there once per world.
 */
public final class ReissChapelGenerator {
    public static final String PARADIS = "dannys-aot:paradis";

    private ReissChapelGenerator() {
    }

    public static boolean isParadisDimension(class_3218 level) {
        return level != null && level.method_27983().method_29177().toString().equals(PARADIS);
    }

    /**
     * Places Frieda at the chapel (0, ground, 0) the first time a player is in Paradis. A marker file
     * under the world save keeps her from coming back once placed.
     */
    public static class_1646 placeFrieda(class_3218 level) {
        if (!isParadisDimension(level) || level.method_18456().isEmpty()) {
            return null;
        }
        var marker = VillagerShifterManager.marker(level, CalnoNorAotEntities.FRIEDA_REISS);
        if (Files.isRegularFile(marker)) {
            return null;
        }
        int y = level.method_8624(class_2902.class_2903.field_13203, 0, 0);
        class_2338 pos = new class_2338(0, y, 0);
        class_1646 frieda = VillagerShifterManager.spawnCarrier(level, CalnoNorAotEntities.FRIEDA_REISS,
                pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, 0.0F);
        if (frieda != null) {
            VillagerShifterManager.writeMarker(marker, frieda);
        }
        return frieda;
    }
}
