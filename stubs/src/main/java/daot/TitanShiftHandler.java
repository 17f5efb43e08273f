// Stand-in for the titan mod's TitanShiftHandler (client): whether the shifter's zoom view is toggled on.
package daot;

public class TitanShiftHandler {
    private static boolean shiftZoomActive;

    public static boolean isShiftZoomActive() { return shiftZoomActive; }
    public static void setShiftZoomActive(boolean active) { shiftZoomActive = active; }
}
