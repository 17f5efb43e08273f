// Stand-in for the titan mod's ColossalTitanEntity: the Colossal Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ColossalTitanEntity extends class_1588 implements GeoEntity, ShifterTitan {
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
    private static final class_2940<Float> DATA_STAMINA = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_MAX_STAMINA = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13320);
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
    protected ColossalTitanNapeEntity napeEntity;
    public ColossalTitanNapeEntity getNapeEntity() { return napeEntity; }
    protected ColossalTitanEyeEntity eyeEntity;
    public ColossalTitanEyeEntity getEyeEntity() { return eyeEntity; }
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { ColossalTitanNapeEntity part = new ColossalTitanNapeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { ColossalTitanEyeEntity part = new ColossalTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
    }

    public ColossalTitanEntity(class_1299<? extends ColossalTitanEntity> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.field_9236) bossBar = new class_3213(method_5476());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, ModConfig.get().colossalMaxStamina);
        builder.method_56912(DATA_MAX_STAMINA, ModConfig.get().colossalMaxStamina);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, ModConfig.get().colossalTitanHealth).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    // --- shifter ---
    @Override public UUID getShifterUUID() { return shifterUUID; }
    public void setShifterUUID(UUID uuid) { this.shifterUUID = uuid; }
    public boolean isPlayerControlled() { return method_31483() instanceof class_1657; }
    /** The shifter riding the titan steers it. */
    @Override public class_1309 method_5642() { return method_31483() instanceof class_1657 player ? player : null; }
    /**
     * The player shifted into this titan: it becomes theirs, they ride it, its shockwave hurts the living around (before
     * its weak points spawn, so it spares them) with the sound of an explosion, and the transformation starts.
     */
    public void onPlayerShift(class_1657 player) {
        this.shifterUUID = player.method_5667();
        this.defeated = false;
        this.dismounting = false;
        this.transformationTicks = 40;
        class_1324 maxHealth = method_5996(class_5134.field_23716);
        if (maxHealth != null) { maxHealth.method_6192(getConfigHealth() * getHealthMultiplier()); method_6033(method_6063()); }
        player.method_5804(this);
        if (method_37908() instanceof class_3218 server) for (class_1297 e : server.method_8335(this, method_5829().method_1014(120.0)))
            if (e instanceof class_1309 living && e != player) living.method_5643(new class_1282("titan_transformation", this, this), 30.0F);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15001.comp_349(), class_3419.field_15251, 8.0F, 1.0F);
        spawnHitboxes();
        crouchShifted = player.method_5715();
        explosionCenterX = method_23317(); explosionCenterY = method_23318(); explosionCenterZ = method_23321();
        explosionPhase = 1;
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
        attackEffectTimer = 10;
        attackEffectTriggered = false;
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


    // --- health / weak points ---
    protected double getConfigHealth() { return ModConfig.get().colossalTitanHealth; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return ModConfig.get().colossalTitanNapeHits; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= ModConfig.get().colossalTitanNapeHits) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- Colossal abilities: steam (1), kick (2), arm drag (3), infernal heat; cooldowns count down in tick ---
    private int attackEffectTimer;
    private boolean attackEffectTriggered;
    private int attackDestructionTicksRemaining;
    private int steamCooldown, steamAnimationTicks, infernalHeatTicksElapsed;
    private int kickCooldown, kickAnimationTicks, kickDustTicks;
    private int armDragCooldown, armDragAnimationTicks;
    private boolean kickEffectTriggered, armDragThrown;
    private boolean steaming, kicking, armDragging, infernalHeating;
    private int armDragShake;
    private int explosionPhase;
    private double explosionCenterX, explosionCenterY, explosionCenterZ;
    private int nukeDebrisSpawned;
    private boolean crouchShifted;

    public boolean isSteaming() { return steaming; }
    public void setSteaming(boolean steaming) { this.steaming = steaming; }
    public boolean isKicking() { return kicking; }
    public void setKicking(boolean kicking) { this.kicking = kicking; }
    public boolean isArmDragging() { return armDragging; }
    public void setArmDragging(boolean armDragging) { this.armDragging = armDragging; }
    public boolean isInfernalHeating() { return infernalHeating; }
    public void setInfernalHeating(boolean infernalHeating) { this.infernalHeating = infernalHeating; }
    /** Venting steam in any form (steam ability or infernal heat). */
    public boolean isVentingAny() { return steaming || infernalHeating; }
    public int getExplosionPhase() { return explosionPhase; }


    public void triggerSteamAbility() {
        if (steamCooldown > 0 || !consumeStamina(20.0F)) return;
        steaming = true; steamAnimationTicks = 60; steamCooldown = 200;
        playVentRoar();
    }
    public void triggerKickAbility() {
        if (kickCooldown > 0 || !consumeStamina(15.0F)) return;
        kicking = true; kickAnimationTicks = 30; kickEffectTriggered = false; kickCooldown = 160;
    }
    public void triggerArmDragAbility() {
        if (armDragCooldown > 0 || !consumeStamina(25.0F)) return;
        armDragging = true; armDragAnimationTicks = 40; armDragThrown = false; armDragCooldown = 300;
    }
    public void triggerInfernalHeatAbility() {
        if (infernalHeating || !consumeStamina(30.0F)) return;
        infernalHeating = true; infernalHeatTicksElapsed = 0;
    }
    /** Footstep shake and dust on the given animation frame. */
    protected void triggerStompEffects(int frame) {
        if (method_37908() instanceof class_3218 server) sendSteamParticle(server, null, method_23317(), method_23318(), method_23321(), 0.0, 0.1 * frame, 0.0);
    }

    /** Hurts everything in the steam around the titan (overheat: wider and hotter). */
    protected void performSteamEffect(boolean active) {
        if (!(method_37908() instanceof class_3218 server)) return;
        double range = active ? method_17681() * 1.5 : method_17681();
        for (class_1297 e : server.method_8335(this, method_5829().method_1014(range))) {
            if (e instanceof class_1309 living && e != method_31483()) living.method_5643(new class_1282("titan_steam", this, this), active ? 4.0F : 2.0F);
        }
    }
    protected void performKick() {
        kickEffectTriggered = true;
        class_243 front = method_19538().method_1019(method_5720().method_1021(method_17681()));
        for (class_1309 living : method_37908().method_18467(class_1309.class, new class_238(front.field_1352 - 6, front.field_1351, front.field_1350 - 6, front.field_1352 + 6, front.field_1351 + 10, front.field_1350 + 6))) {
            if (living != this && living != method_31483()) living.method_5643(method_48923().method_48812(this), 30.0F);
        }
        if (method_37908() instanceof class_3218 server) { carveKickBreach(server, method_5720().field_1352, method_5720().field_1350); spawnKickRockVolley(server); }
    }
    protected void emitKickDust(class_3218 server, int age) { kickDustTicks = age; }
    protected void performArmDragTerrain(boolean visual) {
        if (!visual && method_37908() instanceof class_3218 server) { class_243 hand = getArmDragHandPos(); tearSurfaceAround(server, (int) hand.field_1352, (int) hand.field_1351, (int) hand.field_1350); }
    }
    protected class_243 getArmDragHandPos() { return method_19538().method_1019(method_5720().method_1021(method_17681() * 1.5)); }
    protected void dealArmDragDamage(class_243 pos, double range, float damage) {
        if (!(method_37908() instanceof class_3218 server)) return;
        for (class_1309 living : server.method_18467(class_1309.class, new class_238(pos.field_1352 - range, pos.field_1351 - range, pos.field_1350 - range, pos.field_1352 + range, pos.field_1351 + range, pos.field_1350 + range))) {
            if (living != this && living != method_31483()) living.method_5643(method_48923().method_48812(this), damage);
        }
    }
    protected void spawnArmDragRock(float speed) {
        if (!(method_37908() instanceof class_3218 server)) return;
        armDragThrown = true;
        RockProjectileEntity rock = new RockProjectileEntity(null, server);
        rock.method_7432(this);
        rock.method_33574(getArmDragHandPos());
        rock.method_18799(method_5720().method_1021(speed));
        server.method_8649(rock);
    }
    protected void spawnKickRockVolley(class_3218 server) {
        for (int i = 0; i < 3; i++) {
            RockProjectileEntity rock = new RockProjectileEntity(null, server);
            rock.method_7432(this);
            rock.method_33574(method_19538().method_1019(method_5720().method_1021(method_17681())));
            rock.method_18799(method_5720().method_1021(1.5).method_1031(0.0, 0.5 + 0.2 * i, 0.0));
            server.method_8649(rock);
        }
    }
    protected void setArmDragShake(int phase) { this.armDragShake = phase; }
    public int getArmDragShake() { return armDragShake; }
    protected void performSmash() {
        attackDestructionTicksRemaining = 10;
        dealAttackDamage();
    }
    protected void destroyBlocksAlongSwing(float progress) {
        if (method_37908() instanceof class_3218 server) {
            class_243 hand = method_19538().method_1019(method_5720().method_1021(method_17681() * progress));
            tearSurfaceAround(server, (int) hand.field_1352, (int) hand.field_1351, (int) hand.field_1350);
        }
    }
    protected void carveKickBreach(class_3218 level, double dirX, double dirZ) {
        tearSurfaceAround(level, (int) (method_23317() + dirX * method_17681()), (int) method_23318(), (int) (method_23321() + dirZ * method_17681()));
    }
    /** Breaks the blocks in the titan's way while it walks (its tick calls it). */
    protected void breakBlocksInPath() {
        if (!(method_37908() instanceof class_3218 server) || !DannysAot.isTitanGriefingEnabled(server)) return;
        class_243 front = method_19538().method_1019(method_5720().method_1021(method_17681()));
        tearSurfaceAround(server, (int) front.field_1352, (int) front.field_1351, (int) front.field_1350);
    }
    /** Breaks the blocks in a small sphere around the point. */
    protected void tearSurfaceAround(class_3218 level, int x, int y, int z) {
        for (int dx = -2; dx <= 2; dx++) for (int dy = 0; dy <= 2; dy++) for (int dz = -2; dz <= 2; dz++)
            if (dx * dx + dy * dy + dz * dz <= 4) level.method_8650(new class_2338(x + dx, y + dy, z + dz), false);
    }
    protected void sendSteamParticle(class_3218 world, class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        if (type != null) world.method_14199(type, x, y, z, 0, vx, vy, vz, 1.0);
    }
    protected void sendNukeParticles(class_3218 world, class_2394 type, double x, double y, double z, int count, double sx, double sy, double sz, double speed) {
        if (type != null) world.method_14199(type, x, y, z, count, sx, sy, sz, speed);
    }
    /** The venting roar, heard by every player tracking the titan. */
    protected void playVentRoar() {
        if (!(method_37908() instanceof class_3218 server)) return;
        for (class_3222 viewer : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(server, method_24515()))
            server.method_43128(viewer, method_23317(), method_23318(), method_23321(), ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 4.0F, 0.8F);
    }

    /** The transformation blast: phase 1 arms it at the titan, each later tick hurts around the center once. */
    protected void processExplosionPhase() {
        if (explosionPhase <= 0 || !(method_37908() instanceof class_3218 server)) return;
        double radius = 20.0;
        class_238 box = new class_238(explosionCenterX - radius, explosionCenterY - radius, explosionCenterZ - radius, explosionCenterX + radius, explosionCenterY + radius, explosionCenterZ + radius);
        for (class_1297 e : server.method_8335(this, box)) {
            if (e instanceof class_1309 living && e != method_31483()) living.method_5643(new class_1282("titan_transformation", this, this), 30.0F);
        }
        nukeDebrisSpawned = Math.max(nukeDebrisSpawned, 500);
        explosionPhase = 0;
    }





    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 1 -> triggerSteamAbility();
            case 2 -> triggerKickAbility();
            case 3 -> triggerArmDragAbility();
            case 4 -> triggerInfernalHeatAbility();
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
        if (steamCooldown > 0) steamCooldown--;
        if (kickCooldown > 0) kickCooldown--;
        if (armDragCooldown > 0) armDragCooldown--;
        if (attackEffectTimer > 0 && --attackEffectTimer == 0 && !attackEffectTriggered) { attackEffectTriggered = true; performSmash(); }
        if (attackDestructionTicksRemaining > 0) { attackDestructionTicksRemaining--; destroyBlocksAlongSwing(1.0F - attackDestructionTicksRemaining / 10.0F); }
        if (steaming) { performSteamEffect(false); if (--steamAnimationTicks <= 0) steaming = false; }
        if (infernalHeating) { performSteamEffect(true); if (++infernalHeatTicksElapsed >= 200) infernalHeating = false; }
        if (kicking) { if (kickAnimationTicks == 15 && !kickEffectTriggered) performKick(); if (--kickAnimationTicks <= 0) kicking = false; }
        if (armDragging) {
            if (armDragAnimationTicks == 20) { performArmDragTerrain(false); dealArmDragDamage(getArmDragHandPos(), 5.0, 25.0F); }
            if (armDragAnimationTicks == 10 && !armDragThrown) spawnArmDragRock(1.5F);
            if (--armDragAnimationTicks <= 0) { armDragging = false; setArmDragShake(0); }
        }
        if (isMoving()) breakBlocksInPath();
        processExplosionPhase();
    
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
