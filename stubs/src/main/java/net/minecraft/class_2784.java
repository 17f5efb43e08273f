// Stand-in for Minecraft's WorldBorder (class_2784): the square the world ends at, centred on 0,0.
package net.minecraft;

public class class_2784 {
    private double centerX, centerZ;
    private double size = 5.9999968E7;

    public boolean method_11952(class_2338 pos) {
        double half = size / 2.0;
        return pos.method_10263() + 1 > centerX - half && pos.method_10263() < centerX + half
                && pos.method_10260() + 1 > centerZ - half && pos.method_10260() < centerZ + half;
    }
}
