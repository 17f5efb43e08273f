/*
 * Adds five tracked values to the Attack titan body and serves them through the CosmicAttackState
 * getters. The keys are created once when the class loads, the defaults are added when the body
 * builds its tracker, and at the end of each server tick the values from
 * CosmicAttackAbilities.look overwrite them. Clients then read the copies the server pushes
 * instead of working the state out for themselves.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAttackAbilities;
import calnonor.aot.skill.CosmicAttackState;

/**
 * Carries the rider's Cosmic Fury and Starbreaker Punch state on the Attack body, so clients can
 * draw the gauntlets (CosmicAttackAppearance). The server copies CosmicAttackAbilities.look into
 * tracked values every tick.
 */
@Mixin(AttackTitanEntity.class)
public abstract class CosmicAttackStateMixin implements CosmicAttackState {
    /**
     * Each key's serializer matches its generic type: integer, boolean, integer, long and float.
     * The two integer keys share one serializer.
     */
    @Unique private static final net.minecraft.class_2940<Integer> CALNONOR_FURY_CHARGE =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13327);
    @Unique private static final net.minecraft.class_2940<Boolean> CALNONOR_FURY_SMASH =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13323);
    @Unique private static final net.minecraft.class_2940<Integer> CALNONOR_STAR_PHASE =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13327);
    @Unique private static final net.minecraft.class_2940<Long> CALNONOR_STAR_SINCE =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_39965);
    @Unique private static final net.minecraft.class_2940<Float> CALNONOR_STAR_CHARGE =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13320);

    /**
     * With require = 0 the mixin still applies if this target is not found. The defaults set here,
     * zeros and false, are what every getter returns until the first server tick writes real
     * values.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineAttackState(net.minecraft.class_2945.class_9222 builder, CallbackInfo ci) {
        // Each key needs its default added here before any get or set uses it.
        builder.method_56912(CALNONOR_FURY_CHARGE, 0).method_56912(CALNONOR_FURY_SMASH, false).method_56912(CALNONOR_STAR_PHASE, 0)
                .method_56912(CALNONOR_STAR_SINCE, 0L).method_56912(CALNONOR_STAR_CHARGE, 0.0F);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncAttackState(CallbackInfo ci) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        // Only the server writes. On the client this returns at once, so the values there come
        // only from the server's sync.
        if (!(self.method_37908() instanceof net.minecraft.class_3218)) return;
        // One snapshot per tick, so the five values written below all come from the same read of
        // the rider's state.
        CosmicAttackAbilities.Look look = CosmicAttackAbilities.look(self);
        net.minecraft.class_2945 tracker = self.method_5841();
        tracker.method_12778(CALNONOR_FURY_CHARGE, look.furyCharge());
        tracker.method_12778(CALNONOR_FURY_SMASH, look.furySmash());
        tracker.method_12778(CALNONOR_STAR_PHASE, look.starPhase());
        tracker.method_12778(CALNONOR_STAR_SINCE, look.starSince());
        tracker.method_12778(CALNONOR_STAR_CHARGE, look.starCharge());
    }

    /**
     * The getters read the tracker on either side. On a client they return the last value the
     * server sent, which the gauntlet drawing reads.
     */
    @Override
    public int calnonor$furyCharge() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_FURY_CHARGE);
    }

    @Override
    public boolean calnonor$furySmash() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_FURY_SMASH);
    }

    @Override
    public int calnonor$starPhase() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_STAR_PHASE);
    }

    @Override
    public long calnonor$starSince() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_STAR_SINCE);
    }

    @Override
    public float calnonor$starCharge() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_STAR_CHARGE);
    }
}
