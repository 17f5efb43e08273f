// Stand-in for Minecraft's ItemEntity (class_1542): an item stack lying in the world.
package net.minecraft;

/**
 * Its tick only counts down the pickup delay, while Minecraft's item entity also ages, merges and
 * despawns.
 */
public class class_1542 extends class_1297 {
    private static final class_1299<class_1542> TYPE = new class_1299<>(null, 0.25F, 0.25F);
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(TYPE, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public void method_6982(int ticks) { pickupDelay = ticks; }

    @Override public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) pickupDelay--;
    }
}
