// Stand-in for the titan mod's WarhammerTitanEntity: the War Hammer Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import net.minecraft.*;

public class WarhammerTitanEntity extends ShifterTitanMob {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    protected WarhammerTitanNapeEntity napeEntity;
    public WarhammerTitanNapeEntity getNapeEntity() { return napeEntity; }
    protected WarhammerTitanEyeEntity eyeEntity;
    public WarhammerTitanEyeEntity getEyeEntity() { return eyeEntity; }
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { WarhammerTitanNapeEntity part = new WarhammerTitanNapeEntity(DannysAot.WARHAMMER_TITAN_NAPE, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { WarhammerTitanEyeEntity part = new WarhammerTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
    }

    public WarhammerTitanEntity(class_1299<? extends WarhammerTitanEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, DEFAULT_MAX_STAMINA);
        builder.method_56912(DATA_MAX_STAMINA, DEFAULT_MAX_STAMINA);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 500.0).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerBlindness() { this.blindTicks = 120; }

    // --- melee: this titan pays stamina for every landed swing ---
    /** The swing lands: damages what is in reach (each entity once per swing). */
    protected void dealAttackDamage() {
        lastAttackImpactTick = field_6012;
        if (getShifterUUID() != null) daot.network.ModNetworking.drainStamina(getShifterUUID(), 2.0F);
        applyAttackDamage(attackHits);
    }

    // --- health / weak points ---
    protected double getConfigHealth() { return 500.0; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return ModConfig.get().warhammerTitanNapeHits; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= ModConfig.get().warhammerTitanNapeHits) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- War Hammer Titan abilities: 4 piercing thorns, 5 spike field, 8 impale; cooldowns count down in tick ---
    private int piercingThornsCooldownTicks, spikeFieldCooldownTicks, impaleCooldownTicks;
    private CrystalShellWarhammerEntity crystalShell;

    /** Where the shifter's crystal shell is (behind the titan when there is none). */
    public class_243 getCrystalShellPosition() {
        if (crystalShell != null && !crystalShell.method_31481()) return crystalShell.method_19538();
        return method_19538().method_1019(method_5720().method_1021(-method_17681())).method_1031(0.0, method_17682() * 0.5, 0.0);
    }
    public CrystalShellWarhammerEntity getCrystalShell() { return crystalShell; }
    public void setCrystalShell(CrystalShellWarhammerEntity shell) { this.crystalShell = shell; }

    protected WarhammerSpikeEntity spawnSpike(class_243 at, float height, float radius) {
        if (!(method_37908() instanceof class_3218 server)) return null;
        WarhammerSpikeEntity spike = new WarhammerSpikeEntity(DannysAot.WARHAMMER_SPIKE, server);
        spike.method_33574(at);
        spike.setSpikeProperties(0.0F, method_36454(), height, radius);
        spike.setOwnerUUID(getShifterUUID() != null ? getShifterUUID() : method_5667());
        server.method_8649(spike);
        return spike;
    }
    protected void performPiercingThorns() {
        piercingThornsCooldownTicks = 240;
        if (getShifterUUID() != null) daot.network.ModNetworking.drainStamina(getShifterUUID(), 15.0F);
        for (int i = 1; i <= 5; i++) spawnSpike(method_19538().method_1019(method_5720().method_1021(i * 3.0)), 4.0F, 0.6F);
    }
    protected void performSpikeField() {
        spikeFieldCooldownTicks = 240;
        if (getShifterUUID() != null) daot.network.ModNetworking.drainStamina(getShifterUUID(), 25.0F);
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4.0;
            WarhammerSpikeEntity spike = spawnSpike(method_19538().method_1031(Math.cos(a) * 6.0, 0.0, Math.sin(a) * 6.0), 5.0F, 0.8F);
            if (spike != null) spike.setSpikeField(true);
        }
    }
    protected void performImpale() {
        impaleCooldownTicks = 600;
        if (getShifterUUID() != null) daot.network.ModNetworking.drainStamina(getShifterUUID(), 30.0F);
        WarhammerSpikeEntity spike = spawnSpike(method_19538().method_1019(method_5720().method_1021(8.0)), 12.0F, 1.0F);
        if (spike != null) spike.setImpaleSpike(true);
    }

    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 4 -> { if (piercingThornsCooldownTicks == 0) performPiercingThorns(); }
            case 5 -> { if (spikeFieldCooldownTicks == 0) performSpikeField(); }
            case 8 -> { if (impaleCooldownTicks == 0) performImpale(); }
            default -> {}
        }
    }

    // Declared here for the mixins on this class.
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }
    @Override public void method_5865(class_1297 passenger, class_1297.class_4738 mover) { super.method_5865(passenger, mover); }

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
        if (piercingThornsCooldownTicks > 0) piercingThornsCooldownTicks--;
        if (spikeFieldCooldownTicks > 0) spikeFieldCooldownTicks--;
        if (impaleCooldownTicks > 0) impaleCooldownTicks--;
        if (isPlayerControlled() && isMoving() && field_6012 % 20 == 0 && getShifterUUID() != null) daot.network.ModNetworking.drainStamina(getShifterUUID(), 0.5F);
    }
}
