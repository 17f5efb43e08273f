package calnonor.aot;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1646;

/**
 * Which wall of Paradis a village belongs to, and which carriers live behind each wall. The walls
 * are rings around the centre of the dimension: Sina inside, then Rose, then Maria.
 */
public final class WallCarrierRosterManager {
    /** The radius of each wall ring: horizontal distance from 0, 0. */
    private static final int SINA_RADIUS = 800;
    private static final int ROSE_RADIUS = 1600;
    private static final int MARIA_RADIUS = 2400;
    /** The three wall rings, inside out, as landmarks for ParadisRelicPlacement. */
    public static final int[] WALL_RADII = {SINA_RADIUS, ROSE_RADIUS, MARIA_RADIUS};
    /** The wall ids in the same order as WALL_RADII. */
    public static final String[] WALL_IDS = {"sina", "rose", "maria"};

    private WallCarrierRosterManager() {
    }

    /** "sina", "rose" or "maria". Example: 1000, 0 gives "rose". */
    public static String wallIdForPosition(int x, int z) {
        double distance = Math.sqrt((double) x * x + (double) z * z);
        if (distance < SINA_RADIUS) return "sina";
        if (distance < ROSE_RADIUS) return "rose";
        return "maria";
    }

    /**
     * The carriers placed at a wall, in the order they are placed. Frieda lives in the chapel, the
     * Red Dragon carrier at his tower.
     */
    public static List<class_1299<? extends class_1646>> roster(String wall) {
        return switch (wall) {
            case "sina" -> List.of(CalnoNorAotEntities.SALSICHA_BRAUN, CalnoNorAotEntities.REFLY_REISS);
            case "rose" -> List.of(CalnoNorAotEntities.BU_SHIFTER, CalnoNorAotEntities.CARLOS_FRITZ, CalnoNorAotEntities.JOHN_VICTOR);
            default -> List.of(CalnoNorAotEntities.TABLE_SHIFTER, CalnoNorAotEntities.ZENTRI_SHIFTER,
                    CalnoNorAotEntities.SOFIA_SHIFTER);
        };
    }
}
