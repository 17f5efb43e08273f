/*
 * For colossal titans that CalnoNorBeastColossalPowers marks as hybrid, shortens the basic attack
 * and fires its impact early. The triggerAttack hook sets a shorter animation and cooldown when an
 * attack has just started. The tick hook then fires the impact itself once attackEffectTimer
 * reaches 7. Both hooks work on the entity's own shadowed attack fields, and attackEffectTriggered
 * stops the tick hook from firing the same attack twice.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;

@Mixin(value = ColossalTitanEntity.class, remap = false)
public abstract class BeastColossalM1Recovery292Mixin {
    /**
     * These shadows are the entity's own attack-state fields, so writes here change the same
     * values the original attack code reads.
     */
    @Shadow(remap = false) private int attackCooldown;
    @Shadow(remap = false) private int attackAnimationTicks;
    @Shadow(remap = false) private int attackEffectTimer;
    @Shadow(remap = false) private boolean attackEffectTriggered;
    @Shadow(remap = false) private int attackDestructionTicksRemaining;

    @Invoker(value = "dealAttackDamage", remap = false)
    public abstract void calnonor$invokeDealAttackDamage();

    @Invoker(value = "performSmash", remap = false)
    public abstract void calnonor$invokePerformSmash();

    @Inject(method = "triggerAttack", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$shortBeastColossalAttack(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (!CalnoNorBeastColossalPowers.isHybrid(self)) {
            return;
        }
        // Requiring attackEffectTimer == 0 limits the override to a freshly started attack. Such
        // an attack gets an animation value of 14 and a cooldown of 18.
        if (self.isTitanAttacking() && attackEffectTimer == 0) {
            attackAnimationTicks = 14;
            attackCooldown = 18;
        }
    }

    @Inject(method = "method_5773", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$impactForShortBeastAttack(CallbackInfo ci) {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        if (!CalnoNorBeastColossalPowers.isHybrid(self)) {
            return;
        }
        if (self.method_37908().method_8608()) {
            return;
        }

        // The impact fires on the first tick where the timer is at least 7 and no effect has fired
        // yet. A later tick with the timer at 8 or more does nothing, because the flag is already
        // set.
        if (self.isTitanAttacking()
                && !attackEffectTriggered
                && attackEffectTimer >= 7) {
            // Attack number 3 performs the smash, and every other attack number deals normal
            // attack damage.
            if (self.getAttackNumber() == 3) {
                calnonor$invokePerformSmash();
            } else {
                calnonor$invokeDealAttackDamage();
            }
            // The impact tick is recorded from field_6012, and the destruction countdown restarts
            // at 10 for every impact fired here.
            self.setLastAttackImpactTick(self.field_6012);
            attackDestructionTicksRemaining = 10;
            attackEffectTriggered = true;
        }
    }
}
