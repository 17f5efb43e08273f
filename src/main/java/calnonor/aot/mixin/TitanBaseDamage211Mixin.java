/*
 * Short-circuits CalnoNorTitanDamageBalancer for titans that NativeTitanBase211.vanilla accepts.
 * Each handler injects at the head of one static balancer method. When the check passes, it sets
 * the return value, which cancels the balancer body. When it fails, the handler leaves the
 * callback alone and the balancer runs as usual. Direct-hit handlers test the target titan. The
 * rock and spike handlers first resolve the projectile to its actor through
 * NativeTitanBase211.actor. The kill-check handler tests the damage source.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.RockProjectileEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.rules.NativeTitanBase211;

/**
 * Makes CalnoNorTitanDamageBalancer pass damage through unchanged for titans that
 * NativeTitanBase211 marks vanilla. require = 1 on each handler makes loading fail if a balancer
 * method is renamed, so the bypass cannot silently disappear.
 */
@Mixin(value = CalnoNorTitanDamageBalancer.class, remap = false, priority = 2000)
public abstract class TitanBaseDamage211Mixin
{
    /**
     * The handler's parameters must match attackDamage's parameters in order, followed by the
     * callback, so changing a balancer signature breaks this match. The handler is static to match
     * the static target.
     */
    @Inject(method = "attackDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void attack(class_1309 attacker, AttackTitanEntity target, float damage,
                               CallbackInfoReturnable<Float> cir)
    {
        // Returning the incoming damage means a hit of 12.0 on a vanilla target stays 12.0; the
        // attacker plays no part.
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "femaleDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void female(class_1309 attacker, FemaleTitanEntity target, float damage,
                               CallbackInfoReturnable<Float> cir)
    {
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "jawDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void jaw(class_1309 attacker, TestShifterTitanEntity target, float damage,
                            CallbackInfoReturnable<Float> cir)
    {
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "armoredDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void armored(class_1309 attacker, ArmoredTitanEntity target, float damage, boolean molotov,
                                CallbackInfoReturnable<Float> cir)
    {
        // The molotov flag is ignored by the bypass: a vanilla armored target gets the raw damage
        // whether or not the flag is set.
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "beastDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void beast(class_1309 attacker, BeastTitanEntity target, float damage,
                              CallbackInfoReturnable<Float> cir)
    {
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "colossalDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void colossal(class_1309 attacker, ColossalTitanEntity target, float damage,
                                 CallbackInfoReturnable<Float> cir)
    {
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "warhammerDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void warhammer(class_1309 attacker, WarhammerTitanEntity target, float damage,
                                  CallbackInfoReturnable<Float> cir)
    {
        if (NativeTitanBase211.vanilla(target)) cir.setReturnValue(damage);
    }

    @Inject(method = "rockDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void rock(class_1309 attacker, RockProjectileEntity projectile, float damage,
                             CallbackInfoReturnable<Float> cir)
    {
        // The check uses the projectile's actor rather than the attacker parameter. A rock passes
        // through unchanged when the titan that NativeTitanBase211.actor links it to is vanilla.
        if (NativeTitanBase211.vanilla(NativeTitanBase211.actor(projectile)))
            cir.setReturnValue(damage);
    }

    @Inject(method = "spikeDamage", at = @At("HEAD"), cancellable = true, require = 1)
    private static void spike(class_1309 attacker, WarhammerSpikeEntity projectile, float damage,
                              CallbackInfoReturnable<Float> cir)
    {
        // This is the same actor-based rule as for rocks, applied to warhammer spikes.
        if (NativeTitanBase211.vanilla(NativeTitanBase211.actor(projectile)))
            cir.setReturnValue(damage);
    }

    @Inject(method = "isPowerClassHitKill", at = @At("HEAD"), cancellable = true, require = 1)
    private static void noExtraKill(class_1297 source, class_1309 target, float damage,
                                    CallbackInfoReturnable<Boolean> cir)
    {
        // Forcing false means a vanilla source never triggers this extra kill check; for any other
        // source the balancer's own test decides.
        if (NativeTitanBase211.vanilla(source)) cir.setReturnValue(false);
    }
}
