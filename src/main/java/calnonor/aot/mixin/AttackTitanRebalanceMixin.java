/*
 * Mixes into AttackTitanEntity and implements CalnoNorAttackAbilityState over seven tracked
 * integer counters: heavy punch and Berserk cooldown and duration, and three borrowed cooldowns.
 * The counters are added to the entity's tracked data when method_5693 builds it, and advanced at
 * the end of each method_5773 call. All storage and timing live in CalnoNorAttackAbilityCounters;
 * this class only binds them to the entity and answers the interface.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorAttackAbilityCounters;
import calnonor.aot.balance.CalnoNorAttackAbilityState;

/**
 * Gives the Attack Titan its heavy punch, Berserk and borrowed Warhammer counters. The field
 * names are the ones TitanCounter212Mixin4 routes through the cooldown policy.
 */
@Mixin(value = AttackTitanEntity.class, priority = 2100)
public abstract class AttackTitanRebalanceMixin implements CalnoNorAttackAbilityState {
    /**
     * Static aliases of the shared keys, so every Attack Titan reads the same tracked entries.
     */
    @Unique private static final class_2940<Integer> CALNONOR_HEAVY_COOLDOWN = CalnoNorAttackAbilityCounters.HEAVY_COOLDOWN;
    @Unique private static final class_2940<Integer> CALNONOR_HEAVY_TICKS = CalnoNorAttackAbilityCounters.HEAVY_TICKS;
    @Unique private static final class_2940<Integer> CALNONOR_BERSERK_COOLDOWN = CalnoNorAttackAbilityCounters.BERSERK_COOLDOWN;
    @Unique private static final class_2940<Integer> CALNONOR_BERSERK_TICKS = CalnoNorAttackAbilityCounters.BERSERK_TICKS;
    @Unique private static final class_2940<Integer> CALNONOR_BORROWED_PIERCING_COOLDOWN = CalnoNorAttackAbilityCounters.BORROWED_PIERCING_COOLDOWN;
    @Unique private static final class_2940<Integer> CALNONOR_BORROWED_FIELD_COOLDOWN = CalnoNorAttackAbilityCounters.BORROWED_FIELD_COOLDOWN;
    @Unique private static final class_2940<Integer> CALNONOR_BORROWED_GIANT_COOLDOWN = CalnoNorAttackAbilityCounters.BORROWED_GIANT_COOLDOWN;

    /**
     * Runs after the entity's own definitions, so the counters exist before any getter reads them.
     */
    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineAttackAbilityData(class_2945.class_9222 builder, CallbackInfo ci) {
        CalnoNorAttackAbilityCounters.define(builder);
    }

    /**
     * Advances all counters once per method_5773 call, after the entity's own logic.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickAttackAbilities(CallbackInfo ci) {
        CalnoNorAttackAbilityCounters.tick(self());
    }

    @Unique
    private AttackTitanEntity self() {
        // The double cast lets the mixin body treat itself as the target entity.
        return (AttackTitanEntity) (Object) this;
    }

    @Override public int calnonor$getHeavyPunchCooldown() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_HEAVY_COOLDOWN); }
    @Override public int calnonor$getBerserkCooldown() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_BERSERK_COOLDOWN); }
    /**
     * Executing and active mean the remaining duration ticks are above zero.
     */
    @Override public boolean calnonor$isHeavyPunchExecuting() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_HEAVY_TICKS) > 0; }
    @Override public boolean calnonor$isBerserkActive() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_BERSERK_TICKS) > 0; }
    /**
     * Start calls return whatever CalnoNorAttackAbilityCounters.startHeavyPunch decides, including
     * a refusal.
     */
    @Override public boolean calnonor$startHeavyPunch() { return CalnoNorAttackAbilityCounters.startHeavyPunch(self()); }
    @Override public boolean calnonor$startBerserk() { return CalnoNorAttackAbilityCounters.startBerserk(self()); }
    @Override public int calnonor$getBorrowedPiercingCooldown() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_BORROWED_PIERCING_COOLDOWN); }
    @Override public int calnonor$getBorrowedSpikeFieldCooldown() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_BORROWED_FIELD_COOLDOWN); }
    @Override public int calnonor$getBorrowedGiantSpikeCooldown() { return CalnoNorAttackAbilityCounters.get(self(), CALNONOR_BORROWED_GIANT_COOLDOWN); }
}
