// Stand-in for the titan mod's ArmoredTitanEntity: the Armored Titan, a shifter titan mob ridden by the player who shifted; keeps stamina, cooldowns and combat states.
package daot;

import net.minecraft.*;

public class ArmoredTitanEntity extends ShifterTitanMob implements GrabbingTitan {
    public static final float DEFAULT_MAX_STAMINA = 100.0F;
    protected ArmoredTitanNapeEntity napeEntity;
    public ArmoredTitanNapeEntity getNapeEntity() { return napeEntity; }
    protected ArmoredTitanEyeEntity eyeEntity;
    public ArmoredTitanEyeEntity getEyeEntity() { return eyeEntity; }
    protected ArmoredTitanGrabEntity grabHitboxEntity;
    /** Spawns the weak-point entities (nape, eye, grab box) that follow this titan, when missing. */
    public void spawnHitboxes() {
        if (method_37908() == null || method_37908().field_9236 || isDefeated() || method_31481()) return;
        if (napeEntity == null || napeEntity.method_31481()) { ArmoredTitanNapeEntity part = new ArmoredTitanNapeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); napeEntity = method_37908().method_8649(part) ? part : null; }
        if (eyeEntity == null || eyeEntity.method_31481()) { ArmoredTitanEyeEntity part = new ArmoredTitanEyeEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); eyeEntity = method_37908().method_8649(part) ? part : null; }
        if (grabHitboxEntity == null || grabHitboxEntity.method_31481()) { ArmoredTitanGrabEntity part = new ArmoredTitanGrabEntity(null, method_37908()); part.setParentTitan(this); part.method_33574(method_19538()); grabHitboxEntity = method_37908().method_8649(part) ? part : null; }
    }

    public ArmoredTitanEntity(class_1299<? extends ArmoredTitanEntity> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_STAMINA, ModConfig.get().armoredMaxStamina);
        builder.method_56912(DATA_MAX_STAMINA, ModConfig.get().armoredMaxStamina);
        builder.method_56912(DATA_STOMP_COOLDOWN, 0);
        builder.method_56912(DATA_KICK_COOLDOWN, 0);
        builder.method_56912(DATA_HEAVY_COOLDOWN, 0);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, ModConfig.get().armoredTitanHealth).method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 20.0).method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23717, 64.0);
    }

    /** Hit in the eyes: blinded for a while (declared here: mixins change its duration on this class). */
    @Override public void triggerBlindness() { this.blindTicks = 120; }

    // --- grab ---
    /** Stops eating: lets go of whatever is held. */
    @Override public void cancelEating() { releaseGrabbedEntity(); }

    // --- health / weak points ---
    protected double getConfigHealth() { return ModConfig.get().armoredTitanHealth; }
    protected double getHealthMultiplier() { return 1.0; }
    protected int getConfigNapeHits() { return ModConfig.get().armoredTitanNapeHits; }
    /** A hit on the nape: after getConfigNapeHits() such hits the titan falls. */
    public void hurtFromNape(class_1282 source, float amount) {
        if (++napeHitsTaken >= ModConfig.get().armoredTitanNapeHits) { napeHitsTaken = 0; method_5643(source, method_6032()); }
        else method_5643(source, amount);
    }
    // --- Armored Titan abilities, numbered as the add-on's skill catalog has them: 1 stomp, 2 kick, 4 heavy charge (breach), 5 armor shatter (no cooldown), 6 throw; cooldowns count down in tick ---
    private static final class_2940<Integer> DATA_STOMP_COOLDOWN = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_KICK_COOLDOWN = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_HEAVY_COOLDOWN = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13327);
    private int breachTicks, throwTicks, eatingTicks;
    private boolean consciousnessTransferActive;

    public int getStompCooldownTicks() { return field_6011.method_12789(DATA_STOMP_COOLDOWN); }
    public int getKickCooldownTicks() { return field_6011.method_12789(DATA_KICK_COOLDOWN); }
    public int getHeavyCooldownTicks() { return field_6011.method_12789(DATA_HEAVY_COOLDOWN); }
    private void countDown(class_2940<Integer> key) { int value = field_6011.method_12789(key); if (value > 0) field_6011.method_12778(key, value - 1); }
    /** Charging through walls. */
    public boolean isBreaching() { return breachTicks > 0; }
    public boolean isThrowing() { return throwTicks > 0; }
    public boolean isEating() { return isGrabbing() && eatingTicks > 0; }
    public boolean isConsciousnessTransferActive() { return consciousnessTransferActive; }
    public void setConsciousnessTransferActive(boolean active) { this.consciousnessTransferActive = active; }

    /** Uses the ability in the given slot; this titan has none in the slots it does not list. */
    public void triggerAbility(int num) {
        switch (num) {
            case 1 -> { if (getStompCooldownTicks() == 0 && consumeStamina(10.0F)) { field_6011.method_12778(DATA_STOMP_COOLDOWN, 100); dealAttackDamage(); } }
            case 2 -> { if (getKickCooldownTicks() == 0 && consumeStamina(10.0F)) { field_6011.method_12778(DATA_KICK_COOLDOWN, 120); dealAttackDamage(); } }
            case 4 -> { if (getHeavyCooldownTicks() == 0 && consumeStamina(25.0F)) { field_6011.method_12778(DATA_HEAVY_COOLDOWN, 300); breachTicks = 60; } }
            case 5 -> { if (consumeStamina(20.0F)) dealAttackDamage(); }
            case 6 -> { if (isGrabbing()) { class_1309 thrown = getGrabbedEntity(); releaseGrabbedEntity(); thrown.method_18799(method_5720().method_1021(2.0)); throwTicks = 15; } }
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
        countDown(DATA_STOMP_COOLDOWN);
        countDown(DATA_KICK_COOLDOWN);
        countDown(DATA_HEAVY_COOLDOWN);
        if (breachTicks > 0) { breachTicks--; method_18799(method_5720().method_1021(0.6)); }
        if (throwTicks > 0) throwTicks--;
        if (isGrabbing()) eatingTicks++; else eatingTicks = 0;
    }
}
