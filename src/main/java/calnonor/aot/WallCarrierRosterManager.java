package calnonor.aot;

/**
 * Which wall of Paradis a position belongs to. The walls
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
}
