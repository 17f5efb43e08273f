package calnonor.aot.odm;

/**
 * The server's ODM difficulty as last synced to this client; NORMAL until the first sync.
 */
public final class OdmDifficultyClientState {
    private static volatile int mode = OdmDifficultyBalance.NORMAL;

    private OdmDifficultyClientState() {}

    public static int mode() {
        return mode;
    }

    public static void sync(int value) {
        mode = OdmDifficultyBalance.validMode(value);
    }

    public static void reset() {
        mode = OdmDifficultyBalance.NORMAL;
    }
}
