// Stand-in for Minecraft's MathHelper (class_3532): small math helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static int method_15357(double value) { return (int) Math.floor(value); }

    /** The angle in degrees wrapped into [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
