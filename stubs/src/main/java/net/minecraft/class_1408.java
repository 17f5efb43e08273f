// Stand-in for Minecraft's EntityNavigation (class_1408): which entity a mob is walking towards and how fast; stopping clears it.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_1297 target;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }

    public boolean method_6335(class_1297 target, double speed) {
        if (target == null || target.method_37908() != mob.method_37908()) return false;
        this.target = target;
        this.speed = speed;
        return true;
    }
    public void method_6340() {
        target = null;
        speed = 0.0;
    }
}
