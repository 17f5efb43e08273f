// Stand-in for Minecraft's Camera (class_4184): position, yaw/pitch, look vector and the entity it follows.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private class_1922 area;
    private class_1297 focusedEntity;
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f horizontalPlane = new Vector3f(0, 0, 1);

    /** Places the camera at the focused entity's eye (moved back when in third person). */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.area = area;
        this.focusedEntity = focusedEntity;
        method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_36455());
        class_243 at = focusedEntity.method_19538();
        method_19327(at.field_1352, at.field_1351 + focusedEntity.method_5751(), at.field_1350);
        if (thirdPerson) {
            if (inverseView) method_19325(yaw + 180.0F, -pitch);
            method_19324(-method_19318(4.0F), 0.0F, 0.0F);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), (float) -Math.toRadians(pitch), 0.0F);
        horizontalPlane.set(0, 0, -1).rotate(rotation);
    }

    protected void method_19322(class_243 pos) { this.pos = pos; }

    protected void method_19327(double x, double y, double z) { this.pos = new class_243(x, y, z); }

    /** Moves the camera in its own frame: first argument along the look direction, second up, third sideways. */
    protected void method_19324(float forward, float up, float side) {
        Vector3f v = new Vector3f(side, up, -forward).rotate(rotation);
        method_19327(pos.field_1352 + v.x, pos.field_1351 + v.y, pos.field_1350 + v.z);
    }

    /** How far back the camera may go; with no block collision here, the desired distance. */
    private float method_19318(float desiredCameraDistance) { return desiredCameraDistance; }

    public class_243 method_19326() { return pos; }

    public float method_19329() { return pitch; }

    public float method_19330() { return yaw; }

    public class_1297 method_19331() { return focusedEntity; }

    public Vector3f method_19335() { return horizontalPlane; }

}
