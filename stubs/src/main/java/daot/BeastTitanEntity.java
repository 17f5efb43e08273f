// Stand-in for the titan mod's BeastTitanEntity: the Beast Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BeastTitanEntity extends class_1588 implements GeoEntity, ShifterTitan, GrabbingTitan {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private UUID shifterUUID;
    private boolean dismounting;
    private boolean defeated;
    private boolean impaled;
    private int transformationTicks;
    private int incapacitatedTicks;
    private int hitSlowTicks;
    private int blindTicks;
    private class_243 pendingKnockback;
    private static final class_2940<Float> DATA_STAMINA = class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_MAX_STAMINA = class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13320);
    protected class_3213 bossBar;
    private boolean titanAttacking;
    private int attackNumber;
    private int lastAttackNumber;
    private int attackAnimationTicks;
    private int attackCooldown;
    private int lastAttackImpactTick = -1;
    private int lastHitTick = -1;
    private int napeHitsTaken;
    private class_1309 grabbedEntity;
    private final Set<UUID> attackHits = new HashSet<>();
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

    public BeastTitanEntity(class_1299<? extends BeastTitanEntity> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.field_9236) bossBar = new class_3213(method_5476());
    }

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

    // --- shifter ---
    @Override public UUID getShifterUUID() { return shifterUUID; }
    public void setShifterUUID(UUID uuid) { this.shifterUUID = uuid; }
    public boolean isPlayerControlled() { return method_31483() instanceof class_1657; }
    /** The shifter riding the titan steers it. */
    @Override public class_1309 method_5642() { return method_31483() instanceof class_1657 player ? player : null; }
    /** The player shifted into this titan: it becomes theirs, they ride it, and the transformation starts. */
    public void onPlayerShift(class_1657 player) {
        this.shifterUUID = player.method_5667();
        this.defeated = false;
        this.dismounting = false;
        this.transformationTicks = 40;
        class_1324 maxHealth = method_5996(class_5134.field_23716);
        if (maxHealth != null) { maxHealth.method_6192(getConfigHealth() * getHealthMultiplier()); method_6033(method_6063()); }
        player.method_5804(this);
        spawnHitboxes();
    }
    @Override public boolean isDismounting() { return dismounting; }
    public void setDismounting(boolean dismounting) { this.dismounting = dismounting; }
    public boolean isDefeated() { return defeated; }
    public boolean isTransforming() { return transformationTicks > 0; }
    public void setTransformationTicks(int ticks) { this.transformationTicks = ticks; }
    public int getTransformationTicks() { return transformationTicks; }
    @Override public boolean isIncapacitated() { return incapacitatedTicks > 0; }
    public void incapacitate() { this.incapacitatedTicks = 100; }
    public boolean isImpaled() { return impaled; }
    public void setImpaled(boolean impaled) { this.impaled = impaled; }
    public void setPendingKnockback(class_243 knockback) { this.pendingKnockback = knockback; }
    public void applyHitSlow(int ticks) { this.hitSlowTicks = Math.max(hitSlowTicks, ticks); }
    public boolean isHitSlowed() { return hitSlowTicks > 0; }
    /** Hit in the eyes: blinded for a while. */
    public void triggerBlindness() { this.blindTicks = 120; }
    public boolean isBlinded() { return blindTicks > 0; }
    public boolean isMoving() { class_243 v = method_18798(); return v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350 > 1.0E-4; }

    // --- stamina ---
    public float getStamina() { return field_6011.method_12789(DATA_STAMINA); }
    public float getMaxStamina() { return field_6011.method_12789(DATA_MAX_STAMINA); }
    public void setStamina(float stamina) { field_6011.method_12778(DATA_STAMINA, Math.max(0.0F, Math.min(getMaxStamina(), stamina))); }
    public void setMaxStamina(float maxStamina) { field_6011.method_12778(DATA_MAX_STAMINA, maxStamina); setStamina(getStamina()); }
    /** Spends stamina; false (and nothing spent) when there is not enough. */
    public boolean consumeStamina(float amount) {
        if (getStamina() < amount) return false;
        setStamina(getStamina() - amount);
        if (shifterUUID != null) daot.network.ModNetworking.drainStamina(shifterUUID, amount);
        return true;
    }
    public boolean isLowStamina() { return getStamina() < getMaxStamina() * 0.2F; }

    // --- melee ---
    protected double getAttackReachScale() { return 1.0; }
    public void triggerAttack() {
        if (titanAttacking || attackCooldown > 0 || isTransforming() || isIncapacitated() || isDefeated()) return;
        titanAttacking = true;
        lastAttackNumber = attackNumber;
        attackNumber = attackNumber % 3 + 1;
        attackAnimationTicks = 20;
        attackCooldown = 30;
        attackHits.clear();
    }
    public boolean isTitanAttacking() { return titanAttacking; }
    public int getAttackNumber() { return attackNumber; }
    public void setLastAttackImpactTick(int tick) { this.lastAttackImpactTick = tick; }
    public void setLastHitTick(int tick) { this.lastHitTick = tick; }
    /** The swing lands: damages what is in reach (each entity once per swing). */
    protected void dealAttackDamage() {
        lastAttackImpactTick = field_6012;
        applyAttackDamage(attackHits);
    }
    /** Damages the living entities within reach in front of the titan that are not in hit yet, and adds them to it. */
    protected void applyAttackDamage(Set<UUID> hit) {
        double reach = method_17681() * getAttackReachScale();
        class_1324 damageAttribute = method_5996(class_5134.field_23721);
        float damage = damageAttribute != null ? (float) damageAttribute.method_6194() : 20.0F;
        class_243 front = method_19538().method_1019(method_5720().method_1021(reach * 0.5));
        class_238 box = new class_238(front.field_1352 - reach, front.field_1351, front.field_1350 - reach, front.field_1352 + reach, front.field_1351 + method_17682(), front.field_1350 + reach);
        for (class_1309 living : method_37908().method_18467(class_1309.class, box)) {
            if (living == this || living == method_31483() || method_5685().contains(living) || !hit.add(living.method_5667())) continue;
            living.method_5643(new class_1282("mob", this, this), damage);
        }
    }

    // --- grab ---
    public boolean isGrabbing() { return grabbedEntity != null; }
    public class_1309 getGrabbedEntity() { return grabbedEntity; }
    public void grabEntity(class_1309 target) { this.grabbedEntity = target; }
    public void releaseGrabbedEntity() { this.grabbedEntity = null; }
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

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hurt = super.method_5643(source, amount);
        if (hurt) lastHitTick = field_6012;
        return hurt;
    }

    // --- riding: the shifter steers the titan ---
    @Override protected void method_49481(class_1657 player, class_243 input) { method_36456(player.method_36454()); }
    @Override protected class_243 method_49482(class_1657 player, class_243 input) { return isTransforming() || isIncapacitated() || isDefeated() ? class_243.field_1353 : input; }
    @Override protected float method_49485(class_1657 player) { return isHitSlowed() ? 0.1F : 0.25F; }

    @Override public void method_6078(class_1282 source) { super.method_6078(source); defeated = true; releaseGrabbedEntity(); }

    @Override
    public void method_5773() {
        super.method_5773();
        if (transformationTicks > 0) transformationTicks--;
        if (field_6012 % 40 == 0 && !isDefeated()) spawnHitboxes();
        if (incapacitatedTicks > 0) incapacitatedTicks--;
        if (hitSlowTicks > 0) hitSlowTicks--;
        if (blindTicks > 0) blindTicks--;
        if (attackCooldown > 0) attackCooldown--;
        if (titanAttacking && --attackAnimationTicks <= 0) titanAttacking = false;
        if (titanAttacking && attackAnimationTicks == 10) dealAttackDamage();
        if (pendingKnockback != null) { method_18799(method_18798().method_1019(pendingKnockback)); pendingKnockback = null; }
        if (!titanAttacking && getStamina() < getMaxStamina()) setStamina(getStamina() + 0.25F);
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

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (shifterUUID != null) nbt.method_25927("ShifterUUID", shifterUUID);
        nbt.method_10548("Stamina", getStamina());
        nbt.method_10548("MaxStamina", getMaxStamina());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        shifterUUID = nbt.method_25928("ShifterUUID") ? nbt.method_25926("ShifterUUID") : null;
        if (nbt.method_10545("MaxStamina")) setMaxStamina(nbt.method_10583("MaxStamina"));
        if (nbt.method_10545("Stamina")) setStamina(nbt.method_10583("Stamina"));
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
