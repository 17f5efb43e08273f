// Stand-in for Minecraft's EndCrystalEntity (class_1511): a crystal that breaks when hit.
package net.minecraft;

/**
 * Any hit that the entity is not invulnerable to breaks the crystal here without an explosion,
 * while Minecraft's crystal explodes and ignores hits from the ender dragon.
 */
public class class_1511 extends class_1297 {
    private static final class_1299<class_1511> TYPE = new class_1299<>(null, 2.0F, 2.0F);

    public class_1511(class_1299<? extends class_1511> type, class_1937 world) { super(type, world); }
    public class_1511(class_1937 world, double x, double y, double z) {
        this(TYPE, world);
        method_5814(x, y, z);
    }

    private class_2338 beamTarget;
    private boolean showBottom = true;

    public void method_6837(class_2338 target) { beamTarget = target; }
    public void method_6839(boolean show) { showBottom = show; }

    /** Any real hit breaks the crystal. */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_31481()) return false;
        method_5650(class_1297.class_5529.field_26998);
        return true;
    }
}
