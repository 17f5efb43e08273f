// Part of the titan mod stand-in: the state every pure titan shares.
package daot;

import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A pure (mindless) titan mob that hunts, grabs and eats people: death, eye hurt, grabbing and
 * eating. Each titan that can eat declares GrabbingTitan itself (the training dummy does not).
 * Members that the project's mixins name on a titan class (tick, hurt, eye hurt, ...) are still
 * declared in that class.
 */
public abstract class PureTitanMob extends class_1588 implements GeoEntity {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private boolean dead;
    protected int eyeHurtTicks;
    private int eatingTicks;
    private class_1309 grabbedEntity;

    protected PureTitanMob(class_1299<? extends PureTitanMob> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 100.0).method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23721, 10.0).method_26868(class_5134.field_23717, 48.0);
    }

    /** Spawns the weak points that follow this titan, when missing; titans without any have nothing to do. */
    protected void spawnHitboxes() {}

    public boolean isDead() { return dead || method_6032() <= 0.0F; }
    /** Pushes the titan by the given velocity. */
    public void applyKnockback(class_243 velocity) { method_18799(method_18798().method_1019(velocity)); }
    /** The nape is the only lethal spot of a pure titan: a cut there is a kill, dealt as at least 1.0E30F. */
    public void hurtFromNape(class_1282 source, float amount) { method_5643(source, Math.max(amount, 1.0E30F)); }
    /** Hit in the eyes: blinded for a while. */
    public void triggerEyeHurt() { this.eyeHurtTicks = 100; }
    public boolean isEyeHurt() { return eyeHurtTicks > 0; }

    public void grab(class_1309 target) { this.grabbedEntity = target; this.eatingTicks = 0; }
    public class_1309 getGrabbedEntity() { return grabbedEntity; }
    public boolean isGrabbing() { return grabbedEntity != null; }
    public boolean isEating() { return grabbedEntity != null && eatingTicks > 0; }
    /** Lets go of the held entity (GrabbingTitan, for the titans that declare it). */
    public void cancelEating() { this.grabbedEntity = null; this.eatingTicks = 0; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (isDead()) return false;
        return super.method_5643(source, amount);
    }

    @Override public void method_6078(class_1282 source) { super.method_6078(source); dead = true; cancelEating(); }

    /**
     * The shared start of every pure titan tick. Each titan's own method_5773 calls this first, then
     * slows down at night and calls tickEating().
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (eyeHurtTicks > 0) eyeHurtTicks--;
        if (field_6012 % 40 == 0) spawnHitboxes();
    }

    /** Eats the held entity after 60 ticks; lets go of it when it is gone or dead. */
    protected void tickEating() {
        if (grabbedEntity != null) {
            if (grabbedEntity.method_31481() || !grabbedEntity.method_5805()) cancelEating();
            else if (++eatingTicks >= 60 && method_37908() instanceof class_3218 server) {
                class_1309 eaten = grabbedEntity;
                cancelEating();
                TitanPowerHelper.handleEatingCompletion(this, eaten, server);
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("Dead", dead);
        nbt.method_10569("EyeHurtTicks", eyeHurtTicks);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        dead = nbt.method_10577("Dead");
        eyeHurtTicks = nbt.method_10550("EyeHurtTicks");
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
