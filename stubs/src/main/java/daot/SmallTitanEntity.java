// Stand-in for the titan mod's SmallTitanEntity: a pure (mindless) titan mob that hunts, grabs and eats people.
package daot;

import net.minecraft.*;

public class SmallTitanEntity extends PureTitanMob implements GrabbingTitan {
    protected SmallTitanNapeEntity napeEntity;
    protected SmallTitanEyeEntity eyeEntity;
    public SmallTitanNapeEntity getNapeEntity() { return napeEntity; }
    public SmallTitanEyeEntity getEyeEntity() { return eyeEntity; }
    /** Spawns the nape and eye weak points that follow this titan, when missing. */
    @Override public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDead() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { SmallTitanNapeEntity part = new SmallTitanNapeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { SmallTitanEyeEntity part = new SmallTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
    }

    public SmallTitanEntity(class_1299<? extends SmallTitanEntity> type, class_1937 world) { super(type, world); }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerEyeHurt() { this.eyeHurtTicks = 100; }
    // --- small titan behaviour states ---
    private boolean sitting, lunging, eatingLunge, charging;
    public boolean isSitting() { return sitting; }
    public void setSitting(boolean sitting) { this.sitting = sitting; }
    public boolean isLunging() { return lunging; }
    public void setLunging(boolean lunging) { this.lunging = lunging; }
    /** Lunging at a target to grab and eat it. */
    public boolean isEatingLunge() { return eatingLunge; }
    public void setEatingLunge(boolean eatingLunge) { this.eatingLunge = eatingLunge; }
    public boolean isCharging() { return charging; }
    public void setCharging(boolean charging) { this.charging = charging; }

    // Declared here for the mixins on this class.
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }

    @Override
    public void method_5773() {
        super.method_5773();
        // Titans run on sunlight: at night they grow sluggish (kept in each titan's own tick: mixins change this call).
        if (method_37908() != null && method_37908().method_8532() % 24000L >= 13000L) method_18799(method_18798().method_1021(0.2));
        tickEating();
    }

    // Declared here for the mixins on this class.
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); }
}
