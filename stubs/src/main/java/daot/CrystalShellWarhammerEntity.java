// Stand-in for the titan mod's CrystalShellWarhammerEntity: the crystal the War Hammer Titan's shifter hides in, tied by a cable to its titan.
package daot;

import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CrystalShellWarhammerEntity extends class_1297 implements GeoEntity {
    private static final class_2940<Integer> DATA_PARENT_ID = class_2945.method_12791(CrystalShellWarhammerEntity.class, class_2943.field_13327);
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;

    public CrystalShellWarhammerEntity(class_1299<? extends CrystalShellWarhammerEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { builder.method_56912(DATA_PARENT_ID, -1); }

    /** Entity id of the War Hammer Titan this shell belongs to, or -1. */
    public int getParentTitanId() { return field_6011.method_12789(DATA_PARENT_ID); }
    public void setParentTitan(WarhammerTitanEntity titan) { field_6011.method_12778(DATA_PARENT_ID, titan == null ? -1 : titan.method_5628()); }
    public WarhammerTitanEntity getParentTitan() {
        return method_37908() != null && method_37908().method_8469(getParentTitanId()) instanceof WarhammerTitanEntity titan ? titan : null;
    }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908() != null && !method_37908().field_9236 && getParentTitanId() >= 0) {
            WarhammerTitanEntity titan = getParentTitan();
            if (titan == null || titan.method_31481()) method_31472();
        }
    }

    @Override protected void method_5652(class_2487 nbt) { if (ownerUUID != null) nbt.method_25927("Owner", ownerUUID); }
    @Override protected void method_5749(class_2487 nbt) { ownerUUID = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null; }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
