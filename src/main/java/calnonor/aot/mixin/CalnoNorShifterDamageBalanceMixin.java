/*
 * Hooks the damage path of six titan classes through method_5643 and hurtFromNape. At entry,
 * TeamCombat.blocks can cancel a hit. Otherwise the amount given to method_5643 is first passed
 * through CalnoNorTitanDamageBalancer.modify. The amount that hurtFromNape forwards to method_5643
 * is reshaped in two stages. On return, both methods record health and notify the same chain of
 * listeners in the same order.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import calnonor.aot.FriedaReissManager;
import calnonor.aot.JohnVictorManager;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.RaidManager;
import calnonor.aot.SalsichaBraunManager;
import calnonor.aot.balance.CalnoNorNpcTitanDeathGuard;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.progression.CalnoNorProgressionRewards;
import calnonor.aot.team.TeamCombat;

@Mixin(value = {
        ArmoredTitanEntity.class,
        AttackTitanEntity.class,
        FemaleTitanEntity.class,
        WarhammerTitanEntity.class,
        BeastTitanEntity.class,
        ColossalTitanEntity.class
}, priority = 1850)
public abstract class CalnoNorShifterDamageBalanceMixin {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicArmoredImmune(net.minecraft.class_1282 source, float originalAmount, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        // Cancelling makes method_5643 return false at once. Its body and the RETURN hooks below
        // do not run, so a blocked hit records no health and notifies no listener.
        if (TeamCombat.blocks((net.minecraft.class_1309)(Object)this, source)) cir.setReturnValue(false);
    }

    @Inject(method = "hurtFromNape", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$cosmicArmoredImmuneNape(net.minecraft.class_1282 source, float originalAmount, CallbackInfo ci) {
        // The nape path is cancelled the same way, skipping the whole nape handler and its RETURN
        // hook.
        if (TeamCombat.blocks((net.minecraft.class_1309)(Object)this, source)) ci.cancel();
    }

    // ordinal = 0 with argsOnly picks the first float parameter. The damage source is captured as
    // the next parameter, so the balancer sees both the source and the amount.
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private float calnonor$rebalanceShifterIncomingDamage(float amount, net.minecraft.class_1282 source) {
        return CalnoNorTitanDamageBalancer.modify((net.minecraft.class_1309)(Object)this, source, amount);
    }

    // Injected before every return in method_5643, so it also runs when the original rejects the
    // hit and returns false.
    @Inject(method = "method_5643", at = @At("RETURN"), require = 0)
    private void calnonor$rememberHealthImmediatelyAfterDamage(net.minecraft.class_1282 source, float amount, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        net.minecraft.class_1309 self = (net.minecraft.class_1309)(Object)this;
        // Health is stored before any listener runs. Each listener then sees the entity as it is
        // right after the damage step.
        CalnoNorTitanHealthGuard.recordCurrentHealth(self);
        CalnoNorProgressionRewards.afterShifterDamage(self, source);
        LeviQuestSystem.afterMissionTargetDamage(self, source);
        RaidManager.afterRumblingDamage(self, source);
        FriedaReissManager.onTitanDamage(self, source);
        JohnVictorManager.noteTitanDamage(self, source);
        SalsichaBraunManager.noteTitanDamage(self, source);
        CalnoNorNpcTitanDeathGuard.afterDamage(self);
    }

    @Inject(method = "hurtFromNape", at = @At("RETURN"), require = 0)
    private void calnonor$rememberHealthImmediatelyAfterNapeDamage(net.minecraft.class_1282 source, float amount, CallbackInfo ci) {
        net.minecraft.class_1309 self = (net.minecraft.class_1309)(Object)this;
        CalnoNorTitanHealthGuard.recordCurrentHealth(self);
        CalnoNorProgressionRewards.afterShifterDamage(self, source);
        LeviQuestSystem.afterMissionTargetDamage(self, source);
        RaidManager.afterRumblingDamage(self, source);
        FriedaReissManager.onTitanDamage(self, source);
        JohnVictorManager.noteTitanDamage(self, source);
        SalsichaBraunManager.noteTitanDamage(self, source);
        CalnoNorNpcTitanDeathGuard.afterDamage(self);
    }



    // Rewrites the source and amount of each method_5643 call made inside hurtFromNape: index 0 is
    // the source and index 1 is the amount.
    @org.spongepowered.asm.mixin.injection.ModifyArgs(method = "hurtFromNape", at = @At(value = "INVOKE", target = "method_5643(Lnet/minecraft/class_1282;F)Z"), require = 0)
    private void calnonor$applyHumanProgressionToNapeDamage(Args args) {
        net.minecraft.class_1282 source = (net.minecraft.class_1282)args.get(0);
        float amount = (float)args.get(1);
        net.minecraft.class_1309 self = (net.minecraft.class_1309)(Object)this;
        float progressed = calnonor.aot.progression.CalnoNorProgressionCombat.modifyNape(self, source, amount);
        // The stages compose in a fixed order. Progression scaling applies to the raw amount, and
        // the balancer applies to that result, so a nape amount of 10 becomes
        // applyNapeAmount(modifyNape(10)).
        args.set(1, CalnoNorTitanDamageBalancer.applyNapeAmount(self, source, progressed));
    }

}
