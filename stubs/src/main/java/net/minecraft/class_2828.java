// Stand-in for Minecraft's PlayerMoveC2SPacket (class_2828): the client's new position and look; unchanged parts keep the current value.
package net.minecraft;

public class class_2828 implements class_2596<class_2792> {
    private final double x, y, z;
    private final float yaw, pitch;
    private final boolean changePosition, changeLook;

    /**
     * Carries no on-ground flag here; the game's packet has one and is made through subclasses.
     */
    public class_2828(double x, double y, double z, float yaw, float pitch, boolean changePosition, boolean changeLook) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.changePosition = changePosition;
        this.changeLook = changeLook;
    }

    public double method_12269(double current) { return changePosition ? x : current; }
    public double method_12268(double current) { return changePosition ? y : current; }
    public double method_12274(double current) { return changePosition ? z : current; }
    public float method_12271(float current) { return changeLook ? yaw : current; }
    public float method_12270(float current) { return changeLook ? pitch : current; }
}
