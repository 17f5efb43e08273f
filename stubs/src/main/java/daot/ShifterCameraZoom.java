// Stand-in for the titan mod's ShifterCameraZoom (client): the shifter third-person camera zoom, as a fraction 0..1.
package daot;

public class ShifterCameraZoom {
    private static float fraction = 1.0F;

    public static float fraction() { return fraction; }
    public static void setFraction(float value) { fraction = Math.max(0.0F, Math.min(1.0F, value)); }
}
