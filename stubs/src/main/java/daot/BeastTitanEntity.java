// Stand-in for the titan mod's BeastTitanEntity: the Beast Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import net.minecraft.*;

public class BeastTitanEntity extends ShifterTitanMob implements GrabbingTitan {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    protected BeastTitanNapeEntity napeEntity;
    public BeastTitanNapeEntity getNapeEntity() { return napeEntity; }
    protected BeastTitanEyeEntity eyeEntity;
    public BeastTitanEyeEntity getEyeEntity() { return eyeEntity; }
    protected BeastTitanGrabEntity grabHitboxEntity;
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { BeastTitanNapeEntity part = new BeastTitanNapeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { BeastTitanEyeEntity part = new BeastTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
        if (grabHitboxEntity == null || grabHitboxEntity.method_31481()) { BeastTitanGrabEntity part = new BeastTitanGrabEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); grabHitboxEntity = method_37908().method_8649(part) ? part : null; }
    }

    public BeastTitanEntity(class_1299<? extends BeastTitanEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, ModConfig.get().beastMaxStamina);
        builder.method_56912(DATA_MAX_STAMINA, ModConfig.get().beastMaxStamina);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, ModConfig.get().beastTitanHealth).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerBlindness() { this.blindTicks = 120; }

    // --- melee (declared here for the mixins on this class) ---
    @Override public void triggerAttack() { super.triggerAttack(); }

    // --- grab ---
    /** Stops eating: lets go of whatever is held. */
    @Override public void cancelEating() { releaseGrabbedEntity(); }

    // --- health / weak points ---
    protected double getConfigHealth() { return ModConfig.get().beastTitanHealth; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return ModConfig.get().beastTitanNapeHits; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= ModConfig.get().beastTitanNapeHits) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- Beast Titan: roar (4) and rock throw (1); movement states for its animations ---
    private int beastRoarCooldownTicks;
    private int roarTicks, knockedTicks, landingTicks, throwCooldownTicks, throwTicks;
    private boolean wasOnGround = true;

    public boolean isRoaring() { return roarTicks > 0; }
    public boolean isKnocked() { return knockedTicks > 0; }
    public boolean isThrowing() { return throwTicks > 0; }
    public boolean isJumping() { return method_18798().field_1351 > 0.05 && !method_24828(); }
    public boolean isFalling() { return method_18798().field_1351 < -0.1 && !method_24828(); }
    public boolean isLanding() { return landingTicks > 0; }
    /** Climbing when pushing against a wall while not on the ground. */
    public boolean isTitanClimbing() { return field_5976 && !method_24828(); }

    /** Knocked down by something big: the titan staggers for a while. */
    public void triggerKnockback(class_1297 cause) {
        knockedTicks = 40;
        if (cause != null) setPendingKnockback(method_19538().method_1020(cause.method_19538()).method_1029().method_1021(0.8));
    }

    protected void throwRock() {
        if (!(method_37908() instanceof class_3218 server)) return;
        RockProjectileEntity rock = new RockProjectileEntity(null, server);
        rock.method_7432(this);
        rock.method_33574(method_33571());
        rock.method_18799(method_5720().method_1021(2.5));
        server.method_8649(rock);
    }

    /** Throws the rock the Beast holds: starts the throw (20 ticks) and launches it, unless the last throw still cools down (60 ticks). */
    public void triggerThrow() {
        if (throwCooldownTicks > 0) return;
        throwCooldownTicks = 60;
        throwTicks = 20;
        throwRock();
    }

    public software.bernie.geckolib.animation.PlayState movementPredicate(software.bernie.geckolib.animation.AnimationState<BeastTitanEntity> state) {
        return software.bernie.geckolib.animation.PlayState.CONTINUE;
    }
    public software.bernie.geckolib.animation.PlayState actionPredicate(software.bernie.geckolib.animation.AnimationState<BeastTitanEntity> state) {
        return isTitanAttacking() || isRoaring() || isThrowing() ? software.bernie.geckolib.animation.PlayState.CONTINUE : software.bernie.geckolib.animation.PlayState.STOP;
    }

    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 1 -> { if (throwCooldownTicks == 0 && consumeStamina(10.0F)) { throwCooldownTicks = 60; throwTicks = 20; throwRock(); } }
            case 4 -> { if (beastRoarCooldownTicks == 0 && consumeStamina(20.0F)) { beastRoarCooldownTicks = 600; roarTicks = 60; } }
            default -> {}
        }
    }

    // Declared here for the mixins on this class.
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }

    // --- riding (declared here for the mixins on this class) ---
    @Override protected void method_49481(class_1657 player, class_243 input) { super.method_49481(player, input); }
    @Override protected class_243 method_49482(class_1657 player, class_243 input) { return super.method_49482(player, input); }
    @Override protected float method_49485(class_1657 player) { return super.method_49485(player); }

    @Override
    public void method_5773() {
        super.method_5773();
        // The boss bar update stays in each titan's own tick: a mixin redirects a call inside it.
        if (bossBar != null && method_37908() instanceof class_3218 server) {
            for (class_3222 player : server.method_18456()) {
                if (player.method_5858(this) < 128.0 * 128.0 && player.method_5854() != this) bossBar.method_14088(player);
                else bossBar.method_14089(player);
            }
        }
        if (grabbedEntity != null && grabbedEntity.method_31481()) grabbedEntity = null;
        if (beastRoarCooldownTicks > 0) beastRoarCooldownTicks--;
        if (throwCooldownTicks > 0) throwCooldownTicks--;
        if (roarTicks > 0) roarTicks--;
        if (knockedTicks > 0) knockedTicks--;
        if (throwTicks > 0) throwTicks--;
        if (landingTicks > 0) landingTicks--;
        if (method_24828() && !wasOnGround) landingTicks = 10;
        wasOnGround = method_24828();
    }
}
