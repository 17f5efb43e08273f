/*
 * Changes ColossalTitanEntity behaviour only while it carries the calnonor_rumbling_colossal tag,
 * checked fresh in each hook so the tag takes effect at once. In that state, hits flagged by
 * RaidManager are refused, RaidManager allies are dropped from melee targets, a fresh melee gets
 * shorter timers, the boss bar player list is sampled every 20 ticks, and five abilities are
 * cancelled.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.RaidManager;

@Mixin(value = ColossalTitanEntity.class, priority = 1950)
abstract class RumblingColossalAbilitiesMixin {
    /**
     * Shadowed timers are the target's private fields, so their names must match exactly and
     * writes here change the titan's real state.
     */
    @Shadow
    private int attackCooldown;

    @Shadow
    private int attackAnimationTicks;

    @Shadow
    private int attackEffectTimer;

    private boolean calnonor$isRumbling() {
        return ((ColossalTitanEntity) (Object) this).method_5752().contains("calnonor_rumbling_colossal");
    }

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noDirectRumblingFriendlyDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Returning false from the damage method reports the hit as not taken and skips the
        // original body.
        if (calnonor$isRumbling() && RaidManager.shouldBlockRumblingDamage((ColossalTitanEntity) (Object) this, source)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "hurtFromNape", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noRumblingFriendlyNapeDamage(class_1282 source, float amount, CallbackInfo ci) {
        // Nape hits take a separate path from the general damage method, so the same check is
        // repeated here.
        if (calnonor$isRumbling() && RaidManager.shouldBlockRumblingDamage((ColossalTitanEntity) (Object) this, source)) {
            ci.cancel();
        }
    }

    @Redirect(method = "dealAttackDamage",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_18467(Ljava/lang/Class;Lnet/minecraft/class_238;)Ljava/util/List;"),
            require = 0)
    private <T extends class_1297> List<T> calnonor$skipRumblingAlliesInMelee(class_1937 level, Class<T> type, class_238 box) {
        List<T> candidates = level.method_18467(type, box);
        // Non-rumbling titans and empty results get the queried list back with no copy made.
        if (!calnonor$isRumbling() || candidates.isEmpty()) {
            return candidates;
        }

        List<T> safeCandidates = new ArrayList<>(candidates);
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        safeCandidates.removeIf(target -> RaidManager.areRumblingAllies(self, target));
        return safeCandidates;
    }

    /**
     * Running at RETURN lets the base triggerAttack set its timers first, which this hook then
     * overwrites.
     */
    @Inject(method = "triggerAttack", at = @At("RETURN"), require = 0)
    private void calnonor$quickerRumblingMelee(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (!calnonor$isRumbling() || !self.isTitanAttacking()) return;
        // Only an attack with effect timer 0 and cooldown of at least 120 is shortened; a cooldown
        // of 140 becomes 100, with animation 100 and effect timer 30.
        if (attackEffectTimer == 0 && attackCooldown >= 120) {
            attackEffectTimer = 30;
            attackCooldown = 100;
            attackAnimationTicks = 100;
        }
    }

    // Rumbling colossi only refresh their boss bar audience once every 20 ticks, staggered by entity id.
    @Redirect(method = "method_5773",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_18456()Ljava/util/List;"),
            require = 0)
    private List<class_3222> calnonor$sampleRumblingBossbarAudience(class_3218 level) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // Age 37 with id 3 gives 40, which is 0 mod 20, so the real list is used; at age 38 the
        // sum 41 yields an empty list. floorMod keeps results in 0..19 even for a negative sum.
        if (calnonor$isRumbling() && Math.floorMod(self.field_6012 + self.method_5628(), 20) != 0) {
            return List.of();
        }
        return level.method_18456();
    }

    /**
     * Each of these five ability hooks cancels at the head, so no part of the ability runs while
     * rumbling.
     */
    @Inject(method = "triggerSteamAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noSteam(CallbackInfo ci) {
        if (calnonor$isRumbling()) ci.cancel();
    }

    @Inject(method = "triggerKickAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noKick(CallbackInfo ci) {
        if (calnonor$isRumbling()) ci.cancel();
    }

    @Inject(method = "triggerArmDragAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noArmDrag(CallbackInfo ci) {
        if (calnonor$isRumbling()) ci.cancel();
    }

    @Inject(method = "triggerInfernalHeatAbility", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noHeat(CallbackInfo ci) {
        if (calnonor$isRumbling()) ci.cancel();
    }

    @Inject(method = "triggerStompEffects", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$noStomp(int frame, CallbackInfo ci) {
        if (calnonor$isRumbling()) ci.cancel();
    }
}
