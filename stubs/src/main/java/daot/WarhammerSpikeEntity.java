// Stand-in for the titan mod's WarhammerSpikeEntity: a hardened spike the War Hammer Titan raises from the ground; it rises after a delay, hurts or impales what it hits, and crumbles after its lifetime.
package daot;

import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WarhammerSpikeEntity extends class_1297 implements GeoEntity {
    public static final int DEFAULT_LIFETIME = 200;
    public static final int RISE_TICKS = 10;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    private float tiltX, tiltY, spikeHeight = 1.0F, spikeRadius = 0.5F;
    private int spawnDelay;
    private int customLifetime = -1;
    private boolean spikeField;
    private boolean impaleSpike;
    private int impaleTargetId = -1;
    private int spikeAge;

    public WarhammerSpikeEntity(class_1299<? extends WarhammerSpikeEntity> type, class_1937 world) { super(type, world); }

    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public UUID getOwnerUUID() { return ownerUUID; }
    /** Tilt (pitch, yaw), height and radius of the spike. */
    public void setSpikeProperties(float tiltX, float tiltY, float height, float radius) {
        this.tiltX = tiltX; this.tiltY = tiltY; this.spikeHeight = height; this.spikeRadius = radius;
    }
    public float getTiltX() { return tiltX; }
    public float getTiltY() { return tiltY; }
    public float getSpikeHeight() { return spikeHeight; }
    public float getSpikeRadius() { return spikeRadius; }
    public void setSpawnDelay(int ticks) { this.spawnDelay = ticks; }
    public int getSpawnDelay() { return spawnDelay; }
    public void setCustomLifetime(int ticks) { this.customLifetime = ticks; }
    public int getLifetime() { return customLifetime > 0 ? customLifetime : DEFAULT_LIFETIME; }
    public void setSpikeField(boolean spikeField) { this.spikeField = spikeField; }
    public boolean isSpikeField() { return spikeField; }
    public void setImpaleSpike(boolean impaleSpike) { this.impaleSpike = impaleSpike; }
    public boolean isImpaleSpike() { return impaleSpike; }
    public void setImpaleTargetId(int entityId) { this.impaleTargetId = entityId; }
    public int getImpaleTargetId() { return impaleTargetId; }
    /** Ticks since the spike started rising (0 while still waiting for its delay). */
    public int getSpikeAge() { return spikeAge; }

    /** Whether the target is the spike's owner or a War Hammer Titan shifted by the owner. */
    public boolean isOwnerOrOwnedWarhammer(class_1297 target) {
        if (ownerUUID == null || target == null) return false;
        if (ownerUUID.equals(target.method_5667())) return true;
        return target instanceof WarhammerTitanEntity warhammer && ownerUUID.equals(warhammer.getShifterUUID());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (spawnDelay > 0) { spawnDelay--; return; }
        spikeAge++;
        if (method_37908() == null || method_37908().field_9236) return;
        if (impaleSpike && impaleTargetId >= 0 && method_37908().method_8469(impaleTargetId) instanceof class_1309 target) {
            float progress = Math.min(1.0F, spikeAge / (float) RISE_TICKS);
            if (spikeAge <= RISE_TICKS) target.method_5814(method_23317(), method_23318() + spikeHeight * progress, method_23321());
            else if (spikeAge >= getLifetime()) target.method_5814(method_23317(), method_23318(), method_23321());
        }
        if (spikeAge == 1) {
            class_238 box = new class_238(method_23317() - spikeRadius, method_23318(), method_23321() - spikeRadius,
                    method_23317() + spikeRadius, method_23318() + spikeHeight, method_23321() + spikeRadius);
            for (class_1297 hit : method_37908().method_8335(this, box)) {
                if (hit instanceof class_1309 living && !isOwnerOrOwnedWarhammer(hit)) living.method_5643(new class_1282("warhammer_spike", this, null), 10.0F);
            }
        }
        if (spikeAge >= getLifetime()) method_31472();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (ownerUUID != null) nbt.method_25927("Owner", ownerUUID);
        nbt.method_10569("Age", spikeAge);
        nbt.method_10569("Lifetime", customLifetime);
        nbt.method_10556("SpikeField", spikeField);
        nbt.method_10556("Impale", impaleSpike);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        ownerUUID = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        spikeAge = nbt.method_10550("Age");
        customLifetime = nbt.method_10545("Lifetime") ? nbt.method_10550("Lifetime") : -1;
        spikeField = nbt.method_10577("SpikeField");
        impaleSpike = nbt.method_10577("Impale");
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
