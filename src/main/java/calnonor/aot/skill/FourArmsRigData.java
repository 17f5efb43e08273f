package calnonor.aot.skill;

/**
 * The Four Arms rig as the procedural poses see it, one row per bone in NAMES order: the parent
 * index (-1 for the root), the pivot and the joint in blocks at scale 1, the rest rotation in
 * radians (X, Y, Z), and the attachment offset in blocks. The arms hang from upper_up, the legs
 * from main. PALMS gives, per arm in FourArmsSkills.ARMS order, the palm point in its hand
 * bone's space.
 */
public final class FourArmsRigData {
    public static final String[] NAMES = {
            "main", "up", "upper_up", "head",
            "arm_r", "forearm_r", "hand_r",
            "arm_l", "forearm_l", "hand_l",
            "arm_r2", "forearm_r2", "hand_r2",
            "arm_l2", "forearm_l2", "hand_l2",
            "leg_r", "leg2_r", "heel_r",
            "leg_l", "leg2_l", "heel_l"};

    public static final int[] PARENTS = {
            -1, 0, 1, 2,
            2, 4, 5,
            2, 7, 8,
            2, 10, 11,
            2, 13, 14,
            0, 16, 17,
            0, 19, 20};

    public static final double[][] PIVOTS = {
            {0.0D, 0.0D, 0.0D}, {0.0D, 7.5D, 0.0D}, {0.0D, 9.5D, 0.0D}, {0.0D, 13.0D, 0.0D},
            {-2.4D, 12.0D, 0.0D}, {-2.6D, 9.2D, 0.0D}, {-2.7D, 6.8D, 0.0D},
            {2.4D, 12.0D, 0.0D}, {2.6D, 9.2D, 0.0D}, {2.7D, 6.8D, 0.0D},
            {-2.2D, 10.4D, 0.0D}, {-2.4D, 7.8D, 0.0D}, {-2.5D, 5.6D, 0.0D},
            {2.2D, 10.4D, 0.0D}, {2.4D, 7.8D, 0.0D}, {2.5D, 5.6D, 0.0D},
            {-1.1D, 7.2D, 0.0D}, {-1.1D, 3.8D, 0.0D}, {-1.1D, 0.6D, 0.0D},
            {1.1D, 7.2D, 0.0D}, {1.1D, 3.8D, 0.0D}, {1.1D, 0.6D, 0.0D}};

    /**
     * The upper arms rest rolled outward, the lower pair further than the upper pair.
     */
    public static final double[][] BASE = {
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.1309D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, -0.1309D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.2618D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, -0.2618D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D},
            {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}, {0.0D, 0.0D, 0.0D}};

    /**
     * Each bone turns about its own joint, which is its pivot.
     */
    public static final double[][] JOINTS = PIVOTS;

    public static final double[][] ATTACHMENTS = new double[NAMES.length][3];

    public static final double[][] PALMS = {
            {-0.1D, -1.1D, 0.0D}, {0.1D, -1.1D, 0.0D}, {-0.1D, -1.1D, 0.0D}, {0.1D, -1.1D, 0.0D}};

    private FourArmsRigData() {}
}
