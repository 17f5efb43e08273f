// Stand-in for the titan mod's AttackTitanEntity: the Attack Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import net.minecraft.*;

public class AttackTitanEntity extends ShifterTitanMob implements GrabbingTitan {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    protected AttackTitanNapeEntity napeEntity;
    public AttackTitanNapeEntity getNapeEntity() { return napeEntity; }
    protected AttackTitanEyeEntity eyeEntity;
    public AttackTitanEyeEntity getEyeEntity() { return eyeEntity; }
    protected AttackTitanGrabEntity grabHitboxEntity;
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { AttackTitanNapeEntity part = new AttackTitanNapeEntity(DannysAot.ATTACK_TITAN_NAPE, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { AttackTitanEyeEntity part = new AttackTitanEyeEntity(DannysAot.ATTACK_TITAN_EYE, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
        if (grabHitboxEntity == null || grabHitboxEntity.method_31481()) { AttackTitanGrabEntity part = new AttackTitanGrabEntity(DannysAot.ATTACK_TITAN_GRAB, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); grabHitboxEntity = method_37908().method_8649(part) ? part : null; }
    }

    public AttackTitanEntity(class_1299<? extends AttackTitanEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, ModConfig.get().attackMaxStamina);
        builder.method_56912(DATA_MAX_STAMINA, ModConfig.get().attackMaxStamina);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, ModConfig.get().attackTitanHealth).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerBlindness() { this.blindTicks = 120; }

    // --- stamina: declared here as well, so this class keeps its own tracked-data writes ---
    @Override public void setStamina(float stamina) { field_6011.method_12778(DATA_STAMINA, Math.max(0.0F, Math.min(getMaxStamina(), stamina))); }
    @Override public void setMaxStamina(float maxStamina) { field_6011.method_12778(DATA_MAX_STAMINA, maxStamina); setStamina(getStamina()); }

    // --- grab ---
    /** Stops eating: lets go of whatever is held. */
    @Override public void cancelEating() { releaseGrabbedEntity(); }

    // --- health / weak points ---
    protected double getConfigHealth() { return ModConfig.get().attackTitanHealth; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return ModConfig.get().attackTitanNapeHits; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= ModConfig.get().attackTitanNapeHits) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- hardening: 0 none, 1 hands, 2 hands and heels; a change fades in over 20 ticks ---
    private int hardeningMode;
    private int previousHardeningMode;
    private long hardeningTransitionStartTick = -1L;

    public int getDisplayedHardeningMode() { return hardeningMode; }
    public int getPreviousHardeningMode() { return previousHardeningMode; }
    public long getHardeningTransitionStartTick() { return hardeningTransitionStartTick; }
    public void setHardeningMode(int mode) {
        if (mode == hardeningMode) return;
        previousHardeningMode = hardeningMode;
        hardeningMode = mode;
        hardeningTransitionStartTick = method_37908() == null ? 0L : method_37908().method_8510();
    }
    /** Cycles none -> hands -> hands and heels -> none. */
    public void cycleHardening() { setHardeningMode((hardeningMode + 1) % 3); }

    // --- Attack Titan abilities, numbered as the add-on's skill catalog has them: 1 ground stomp, 4 heavy strike, 6 hardening cycle, 9 berserk; cooldowns count down in tick ---
    private int heavyCooldownTicks, berserkCooldownTicks, berserkTicks;
    public int getHeavyCooldownTicks() { return heavyCooldownTicks; }
    public int getBerserkCooldownTicks() { return berserkCooldownTicks; }
    public boolean isBerserk() { return berserkTicks > 0; }
    /** Eye hit by a thrown or kicked block (kicks a block ahead). */
    protected void spawnKickedBlock() {
        if (!(method_37908() instanceof class_3218 server)) return;
        RockProjectileEntity rock = new RockProjectileEntity(null, server);
        rock.method_7432(this);
        rock.method_33574(method_19538().method_1019(method_5720().method_1021(method_17681())));
        rock.method_18799(method_5720().method_1021(1.2).method_1031(0.0, 0.4, 0.0));
        server.method_8649(rock);
    }
    /** Ground shake where a foot lands. */
    protected void triggerStompEffects() {
        if (method_37908() instanceof class_3218 server) server.method_14199(null, method_23317(), method_23318(), method_23321(), 0, 0.0, 0.0, 0.0, 0.0);
    }

    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 1 -> { triggerStompEffects(); spawnKickedBlock(); }
            case 4 -> { if (heavyCooldownTicks == 0 && consumeStamina(15.0F)) { heavyCooldownTicks = 120; triggerAttack(); } }
            case 6 -> cycleHardening();
            case 9 -> { if (berserkCooldownTicks == 0 && consumeStamina(30.0F)) { berserkTicks = 200; berserkCooldownTicks = 1200; } }
            default -> {}
        }
    }

    // Declared here for the mixins on this class.
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }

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
        if (heavyCooldownTicks > 0) heavyCooldownTicks--;
        if (berserkCooldownTicks > 0) berserkCooldownTicks--;
        if (berserkTicks > 0) berserkTicks--;
    }
}
