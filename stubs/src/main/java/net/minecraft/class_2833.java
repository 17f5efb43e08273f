// Stand-in for Minecraft's VehicleMoveC2SPacket (class_2833): a client's report of where its vehicle moved.
package net.minecraft;

/**
 * Copies a vehicle's position and rotation when built, so later moves of the vehicle leave the
 * packet unchanged.
 */
public class class_2833 implements class_2596<class_2792> {
    private final double x, y, z;
    private final float yaw, pitch;

    public class_2833(class_1297 vehicle) {
        this.x = vehicle.method_23317();
        this.y = vehicle.method_23318();
        this.z = vehicle.method_23321();
        this.yaw = vehicle.method_36454();
        this.pitch = vehicle.method_36455();
    }

    public double method_12279() { return x; }
    public double method_12280() { return y; }
    public double method_12276() { return z; }
    public float method_12281() { return yaw; }
    public float method_12277() { return pitch; }

    @Override public String toString() { return getClass().getSimpleName() + "[" + x + ", " + y + ", " + z + ", yaw " + yaw + ", pitch " + pitch + "]"; }
}
