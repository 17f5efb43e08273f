// Stand-in for the titan mod's SadTitanEntity: a pure (mindless) titan mob that hunts, grabs and eats people.
package daot;

import net.minecraft.*;

public class SadTitanEntity extends PureTitanMob implements GrabbingTitan {
    protected SadTitanNapeEntity napeEntity;
    protected SadTitanEyeEntity eyeEntity;
    public SadTitanNapeEntity getNapeEntity() { return napeEntity; }
    public SadTitanEyeEntity getEyeEntity() { return eyeEntity; }
    /** Spawns the nape and eye weak points that follow this titan, when missing. */
    @Override public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDead() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { SadTitanNapeEntity part = new SadTitanNapeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { SadTitanEyeEntity part = new SadTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
    }

    public SadTitanEntity(class_1299<? extends SadTitanEntity> type, class_1937 world) { super(type, world); }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerEyeHurt() { this.eyeHurtTicks = 100; }

    // Declared here for the mixins on this class.
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }

    @Override
    public void method_5773() {
        super.method_5773();
        // Titans run on sunlight: at night they grow sluggish (kept in each titan's own tick: mixins change this call).
        if (method_37908() != null && method_37908().method_8532() % 24000L >= 13000L) method_18799(method_18798().method_1021(0.2));
        tickEating();
    }
}
