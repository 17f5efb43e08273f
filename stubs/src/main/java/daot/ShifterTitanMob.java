// Part of the titan mod stand-in: the state every shifter titan shares.
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Shifter UUID, stamina, dismount/defeat/impale/incapacitation, melee swings, grabbing, boss bar,
 * knockback and nape hits. Members that the project's mixins name on a titan class (tick, hurt,
 * tracked data, nape hits, blindness, ...) are still declared in that class.
 */
public abstract class ShifterTitanMob extends class_1588 implements GeoEntity, ShifterTitan {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private UUID shifterUUID;
    private boolean dismounting;
    private boolean defeated;
    private boolean impaled;
    private int transformationTicks;
    private int incapacitatedTicks;
    private int hitSlowTicks;
    protected int blindTicks;
    private class_243 pendingKnockback;
    protected static final class_2940<Float> DATA_STAMINA = class_2945.method_12791(ShifterTitanMob.class, class_2943.field_13320);
    protected static final class_2940<Float> DATA_MAX_STAMINA = class_2945.method_12791(ShifterTitanMob.class, class_2943.field_13320);
    protected class_3213 bossBar;
    private boolean titanAttacking;
    private int attackNumber;
    private int lastAttackNumber;
    private int attackAnimationTicks;
    private int attackCooldown;
    protected int lastAttackImpactTick = -1;
    private int lastHitTick = -1;
    protected int napeHitsTaken;
    protected class_1309 grabbedEntity;
    protected final Set<UUID> attackHits = new HashSet<>();

    protected ShifterTitanMob(class_1299<? extends ShifterTitanMob> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.field_9236) bossBar = new class_3213(method_5476());
    }

    /** Spawns the weak-point entities that follow this titan, when missing. */
    public abstract void spawnHitboxes();
    protected abstract double getConfigHealth();
    protected abstract double getHealthMultiplier();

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
            living.method_5643(method_48923().method_48812(this), damage);
        }
    }

    // --- grab ---
    public boolean isGrabbing() { return grabbedEntity != null; }
    public class_1309 getGrabbedEntity() { return grabbedEntity; }
    public void grabEntity(class_1309 target) { this.grabbedEntity = target; }
    public void releaseGrabbedEntity() { this.grabbedEntity = null; }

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

    /**
     * The shared start of every shifter tick. Each titan's own method_5773 calls this first, then
     * updates the boss bar viewers, drops a removed grabbed entity and runs its own cooldowns.
     */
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
