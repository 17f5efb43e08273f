// Stand-in for the titan mod's ThunderSpearEntity: a thrown thunder spear that lodges in what it hits and then explodes.
package daot;

import net.minecraft.*;

public class ThunderSpearEntity extends class_1665 {
    public static final int FUSE_TICKS = 30;
    private class_1297 lodgeEntity;
    private int lodgedTicks = -1;
    private boolean exploded;

    public ThunderSpearEntity(class_1299<? extends ThunderSpearEntity> type, class_1937 world) { super(type, world); }

    public ThunderSpearEntity(class_1937 world, class_1309 shooter) {
        this(null, world);
        method_7432(shooter);
        if (shooter != null) method_33574(shooter.method_33571());
    }

    /** Sticks the spear into the entity it hit; the fuse starts. */
    public void lodgeInto(class_1297 target) { this.lodgeEntity = target; this.lodgedTicks = 0; }
    public boolean isLodged() { return lodgedTicks >= 0; }
    public class_1297 getLodgeEntity() { return lodgeEntity; }
    public boolean hasExploded() { return exploded; }

    /** Blows up (an explosion of power 4 where it is, which hurts what it is lodged in and everything close), then disappears. */
    public void explode() {
        if (exploded) return;
        exploded = true;
        if (method_37908() != null && !method_37908().field_9236) {
            class_243 at = method_19538();
            method_37908().method_8437(this, at.field_1352, at.field_1351, at.field_1350, 4.0F, class_1937.class_7867.field_40888);
        }
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (isLodged()) {
            if (lodgeEntity != null) method_33574(lodgeEntity.method_19538());
            if (++lodgedTicks >= FUSE_TICKS) explode();
        } else {
            method_33574(method_19538().method_1019(method_18798()));
        }
    }
}
