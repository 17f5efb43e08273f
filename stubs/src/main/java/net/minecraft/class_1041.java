// Stand-in for Minecraft's Window (class_1041): a 480x270 scaled window with no native handle.
package net.minecraft;

public class class_1041 {
    private int scaledWidth = 480;
    private int scaledHeight = 270;

    public int method_4486() { return scaledWidth; }
    public int method_4502() { return scaledHeight; }
    public long method_4490() { return 0L; }

    public void setScaledSize(int width, int height) { scaledWidth = width; scaledHeight = height; }
}
