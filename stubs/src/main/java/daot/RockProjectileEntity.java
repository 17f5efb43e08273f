// Stand-in for the titan mod's RockProjectileEntity: a rock thrown by a titan; it flies under its own gravity and hurts what it hits.
package daot;

import java.util.UUID;
import net.minecraft.*;

public class RockProjectileEntity extends class_1676 {
    public static final double DEFAULT_GRAVITY = 0.05;
    private float rockScale = 1.0F;
    private double customGravity = DEFAULT_GRAVITY;
    private UUID ownerUuid;
    private float damage = 20.0F;

    public RockProjectileEntity(class_1299<? extends RockProjectileEntity> type, class_1937 world) { super(type, world); }

    public float getRockScale() { return rockScale; }
    public void setRockScale(float scale) { this.rockScale = scale; }
    public double getCustomGravity() { return customGravity; }
    public void setCustomGravity(double gravity) { this.customGravity = gravity; }
    public UUID getOwnerUuid() { return ownerUuid; }
    public void setOwnerUuid(UUID ownerUuid) { this.ownerUuid = ownerUuid; }
    public float getDamage() { return damage; }
    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void method_7432(class_1297 owner) { super.method_7432(owner); this.ownerUuid = owner == null ? null : owner.method_5667(); }

    @Override
    public void method_5773() {
        super.method_5773();
        method_18799(method_18798().method_1031(0.0, -customGravity, 0.0));
        method_33574(method_19538().method_1019(method_18798()));
        if (method_37908() == null || method_37908().field_9236) return;
        for (class_1297 hit : method_37908().method_8335(this, method_5829().method_1014(rockScale * 0.5))) {
            if (hit instanceof class_1309 living && hit != method_24921() && !hit.method_5667().equals(ownerUuid)) {
                living.method_5643(new class_1282("titan_rock", this, method_24921()), damage);
                method_31472();
                return;
            }
        }
        if (field_6012 > 200) method_31472();
    }
}
