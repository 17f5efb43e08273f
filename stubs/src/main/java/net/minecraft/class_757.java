// Stand-in for Minecraft's GameRenderer (class_757): owns the camera and answers the field of view.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();
    private double fov = 70.0;

    public class_4184 method_19418() { return camera; }

    /** The field of view in degrees for this frame (the configured value; no effects here). */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) { return changingFov ? fov : 70.0; }

    public void setFov(double fov) { this.fov = fov; }
}
