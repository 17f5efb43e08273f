// Stand-in for Minecraft's DustParticleEffect (class_2390): a coloured dust particle of some size.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = scale;
    }

    @Override public String toString() { return "dust " + color + " " + scale; }
}
