// Stand-in for Minecraft's ProjectileEntity (class_1676): an entity fired by an owner.
package net.minecraft;

public class class_1676 extends class_1297 {
    private class_1297 owner;
    public class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }
    public void method_7432(class_1297 owner) { this.owner = owner; }
    public class_1297 method_24921() { return owner; }
    /** Whether this projectile can hit the entity: a hittable, non-spectator entity not riding with the owner. */
    protected boolean method_26958(class_1297 entity) {
        if (entity.method_7325() || !entity.method_5805() || !entity.method_5863()) return false;
        return owner == null || !owner.method_5794(entity);
    }
}
