/*
 * Lets a colossal titan's steam, kick and arm-drag powers run for a bound beast titan body.
 * Binding a body switches the hooks on: calnonor$tickPowers counts down cooldowns and animation
 * counters and fires each effect at fixed ages, and calnonor$stopPowers clears the running state.
 * While a body is bound, the arm-drag ground tear is anchored to the body's position and yaw. The
 * entity lists for kick, steam and arm-drag damage leave out the body, its shifter and its parts,
 * and spawned rocks are tagged with the body's id. With no body bound, every injected hook leaves
 * the original behaviour in place.
 */
package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.BeastTitanEyeEntity;
import daot.BeastTitanGrabEntity;
import daot.BeastTitanNapeEntity;
import daot.ColossalTitanEntity;
import daot.ModConfig;
import daot.RockProjectileEntity;
import daot.network.ModNetworking;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;
import calnonor.aot.skill.CalnoNorBeastColossalRockAccess;
import calnonor.aot.skill.CalnoNorColossalPowerAccess;

/**
 * Extending class_1588 gives the mixin compile-time access to inherited members such as
 * method_37908 and field_5974.
 */
@Mixin(ColossalTitanEntity.class)
public abstract class CalnoNorColossalPowerMixin extends class_1588
        implements CalnoNorColossalPowerAccess {
    /**
     * The tick loop derives each effect's age by subtracting these counters from 300 (steam), 90
     * (kick), 160 (arm drag) and 50 (kick dust).
     */
    @Shadow(remap = false) private int steamCooldown, steamAnimationTicks,
            infernalHeatTicksElapsed, kickCooldown, kickAnimationTicks,
            kickDustTicks, armDragCooldown, armDragAnimationTicks;
    /**
     * These one-shot flags make sure the kick hit and the final rock volley each fire at most once
     * per animation.
     */
    @Shadow(remap = false) private boolean kickEffectTriggered, armDragThrown;

    /**
     * A null value means no body is bound; every power hook checks it before changing behaviour.
     */
    @Unique private BeastTitanEntity calnonor$powerBody;
    /**
     * Set when a borrowed arm drag starts and cleared when it ends or is stopped. While it is
     * non-null, getArmDragHandPos is answered from this origin instead of the colossal's own hand.
     */
    @Unique private class_243 calnonor$tearOrigin;
    @Unique private float calnonor$tearYaw;

    @Shadow(remap = false) protected abstract void performSteamEffect(boolean active);
    @Shadow(remap = false) protected abstract void performKick();
    @Shadow(remap = false) protected abstract void emitKickDust(class_3218 server, int age);
    @Shadow(remap = false) protected abstract void performArmDragTerrain(boolean visual);
    @Shadow(remap = false) protected abstract class_243 getArmDragHandPos();
    @Shadow(remap = false) protected abstract void dealArmDragDamage(class_243 pos, double range, float damage);
    @Shadow(remap = false) protected abstract void spawnArmDragRock(float speed);
    @Shadow(remap = false) protected abstract void setArmDragShake(int phase);

    protected CalnoNorColossalPowerMixin(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public BeastTitanEntity calnonor$getPowerBody() {
        return this.calnonor$powerBody;
    }

    @Override
    public void calnonor$bindPowerBody(BeastTitanEntity body) {
        this.calnonor$powerBody = body;
    }

    /**
     * Any unknown skill id reports 0, the same value as a ready skill.
     */
    @Override
    public int calnonor$powerCooldown(String skillId) {
        return switch (skillId) {
            case "colossal.1" -> this.steamCooldown;
            case "colossal.2" -> this.kickCooldown;
            case "colossal.3" -> this.armDragCooldown;
            default -> 0;
        };
    }

    @Override
    public boolean calnonor$isPowerActive() {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // This requires a bound body, so an unbound colossal reports false even while it is
        // venting, kicking or dragging.
        return this.calnonor$powerBody != null
                && (self.isVentingAny() || self.isKicking() || self.isArmDragging());
    }

    @Override
    public void calnonor$stopPowers() {
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;
        // Counters and flags are zeroed so a later trigger starts from scratch. Cooldowns are left
        // as they are, so stopping does not make a skill ready again.
        this.steamAnimationTicks = 0; this.infernalHeatTicksElapsed = 0;
        this.kickAnimationTicks = 0; this.kickEffectTriggered = false; this.kickDustTicks = 0;
        this.armDragAnimationTicks = 0; this.armDragThrown = false;
        self.setSteaming(false); self.setInfernalHeating(false);
        self.setKicking(false); self.setArmDragging(false); this.setArmDragShake(0);
        this.calnonor$tearOrigin = null;
    }

    @Override
    public void calnonor$tickPowers(class_3222 shifter) {
        // Runs only on the server and only while a body is bound; the pattern match also supplies
        // the server level needed for kick dust.
        if (this.calnonor$powerBody == null || !(this.method_37908() instanceof class_3218 level)) return;
        ColossalTitanEntity self = (ColossalTitanEntity) (Object) this;

        if (this.steamCooldown > 0) this.steamCooldown--;
        if (this.kickCooldown > 0) this.kickCooldown--;
        if (this.armDragCooldown > 0) this.armDragCooldown--;

        if (this.steamAnimationTicks > 0) {
            this.steamAnimationTicks--;
            // The first call after a 300-tick start leaves 299, which is age 1. The vent effect
            // fires from age 50 on, when 250 ticks remain, which leaves a 49-tick wind-up.
            if (300 - this.steamAnimationTicks >= 50) this.performSteamEffect(false);
            if (this.steamAnimationTicks == 0) self.setSteaming(false);
        }
        if (self.isInfernalHeating()) {
            // Infernal heat is paid for from the shifter's stamina, so without a shifter it is
            // switched off and its counter is reset.
            if (shifter == null) {
                self.setInfernalHeating(false); this.infernalHeatTicksElapsed = 0;
            } else if (++this.infernalHeatTicksElapsed >= 50) {
                this.performSteamEffect(true);
                ModNetworking.drainStamina(shifter.method_5667(),
                        (float) CalnoNorTitanBalance.get().colossal.infernalHeatStaminaPerTick);
                // Heating stops once the drain has taken the stamina to zero or below.
                if (ModNetworking.getStamina(shifter.method_5667()) <= 0f) {
                    self.setInfernalHeating(false);
                }
            }
        } else this.infernalHeatTicksElapsed = 0;

        if (this.kickAnimationTicks > 0) {
            this.kickAnimationTicks--;
            // After the decrement, age is 90 minus the remaining ticks, so the kick lands when 30
            // ticks remain. The body's field_6012 is then stamped as its last impact tick.
            if (!this.kickEffectTriggered && 90 - this.kickAnimationTicks >= 60) {
                this.performKick();
                this.kickEffectTriggered = true;
                this.calnonor$powerBody.setLastAttackImpactTick(this.calnonor$powerBody.field_6012);
            }
            if (this.kickAnimationTicks == 0) self.setKicking(false);
        }
        if (this.kickDustTicks > 0) {
            // The age passed runs from 0 on the first dust tick up to 49 on the last.
            this.emitKickDust(level, 50 - this.kickDustTicks);
            this.kickDustTicks--;
        }

        if (this.armDragAnimationTicks > 0) {
            // The counter is decremented before the subtraction: starting from 160, the first call
            // gives age 1 and the last call gives age 160.
            int age = 160 - --this.armDragAnimationTicks;
            // Shake level is 1 for ages 29 to 34, 2 for ages 116 to 128, and 0 otherwise.
            this.setArmDragShake(age >= 116 && age <= 128 ? 2
                    : age >= 29 && age <= 34 ? 1 : 0);
            // During the smash window the terrain effect and the damage pass, with range 12 around
            // the hand and the configured damage, run every tick.
            if (age >= 116 && age <= 128) {
                this.performArmDragTerrain(false);
                this.dealArmDragDamage(this.getArmDragHandPos(), 12.0,
                        (float) ModConfig.get().colossalTitanSmashDamage);
                // Ages 116 to 127 each spawn four rocks at speeds from 3 up to 8. Age 128 throws
                // three faster rocks, from 9 up to 10, once and guarded by armDragThrown.
                if (age < 128) {
                    for (int i = 0; i < 4; i++) {
                        this.spawnArmDragRock(3f + this.field_5974.method_43057() * 5f);
                    }
                } else if (!this.armDragThrown) {
                    for (int i = 0; i < 3; i++) {
                        this.spawnArmDragRock(9f + this.field_5974.method_43057());
                    }
                    this.armDragThrown = true;
                    this.calnonor$powerBody.setLastAttackImpactTick(this.calnonor$powerBody.field_6012);
                }
            }
            // At the end the tear origin is dropped, so a later arm drag without a body uses the
            // colossal's own hand again.
            if (this.armDragAnimationTicks == 0) {
                self.setArmDragging(false); this.setArmDragShake(0);
                this.calnonor$tearOrigin = null;
            }
        }
    }

    @Inject(method = "triggerArmDragAbility", at = @At("RETURN"), remap = false)
    private void calnonor$anchorBorrowedTear(CallbackInfo ci) {
        // A tear is recorded only when the counter sits at its full 160 after the trigger returns,
        // so a call that left the counter elsewhere records nothing.
        if (this.calnonor$powerBody != null && this.armDragAnimationTicks == 160) {
            this.calnonor$tearOrigin = this.calnonor$powerBody.method_19538();
            this.calnonor$tearYaw = this.calnonor$powerBody.method_36454();
        }
    }

    @Inject(method = "getArmDragHandPos", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$borrowedTearGround(CallbackInfoReturnable<class_243> callback) {
        // The ground point comes from the stored origin, the stored yaw and the current arm-drag
        // age. This keeps the tear fixed where the body stood when the drag began, even if the
        // body moves.
        if (this.calnonor$powerBody != null && this.calnonor$tearOrigin != null) {
            callback.setReturnValue(CalnoNorBeastColossalPowers.groundTearOrigin(
                    this.calnonor$tearOrigin, this.calnonor$tearYaw, 160 - this.armDragAnimationTicks));
        }
    }

    @Unique
    private boolean calnonor$protectPowerBody(class_1297 candidate) {
        BeastTitanEntity body = this.calnonor$powerBody;
        // An entity is protected if it is the body itself, if its UUID matches the body's non-null
        // shifter UUID, or if it is a nape, eye or grab part whose parent is the body. && binds
        // tighter than ||, so each part check pairs its type with its parent test.
        return body != null && (candidate == body
                || (body.getShifterUUID() != null
                && body.getShifterUUID().equals(candidate.method_5667()))
                || candidate instanceof BeastTitanNapeEntity nape
                && nape.getParentTitan() == body
                || candidate instanceof BeastTitanEyeEntity eye
                && eye.getParentTitan() == body
                || candidate instanceof BeastTitanGrabEntity hand
                && hand.getParentTitan() == body);
    }

    /**
     * The kick's area query is rerouted through the protection filter, so a borrowed kick never
     * hits its own body or shifter.
     */
    @Redirect(method = "performKick", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_18467(Ljava/lang/Class;Lnet/minecraft/class_238;)Ljava/util/List;"))
    private <T extends class_1297> List<T> calnonor$protectKickOwner(
            class_1937 level, Class<T> type, class_238 area) {
        List<T> candidates = level.method_18467(type, area);
        // With no body bound, the original list is returned unchanged.
        return this.calnonor$powerBody == null ? candidates : candidates.stream()
                .filter(entity -> !this.calnonor$protectPowerBody(entity)).toList();
    }

    /**
     * The arm-drag damage query is filtered the same way.
     */
    @Redirect(method = "dealArmDragDamage", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_18467(Ljava/lang/Class;Lnet/minecraft/class_238;)Ljava/util/List;"))
    private <T extends class_1297> List<T> calnonor$protectTearOwner(
            class_3218 level, Class<T> type, class_238 area) {
        List<T> candidates = level.method_18467(type, area);
        return this.calnonor$powerBody == null ? candidates : candidates.stream()
                .filter(entity -> !this.calnonor$protectPowerBody(entity)).toList();
    }

    /**
     * Steam queries with method_8335, which already excludes the source entity; the same
     * protection filter is applied on top.
     */
    @Redirect(method = "performSteamEffect(Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8335(Lnet/minecraft/class_1297;Lnet/minecraft/class_238;)Ljava/util/List;"))
    private List<class_1297> calnonor$protectSteamOwner(
            class_3218 level, class_1297 source, class_238 area) {
        List<class_1297> candidates = level.method_8335(source, area);
        return this.calnonor$powerBody == null ? candidates : candidates.stream()
                .filter(entity -> !this.calnonor$protectPowerBody(entity)).toList();
    }

    /**
     * Rocks are tagged before they are added to the world, in both the kick volley and the
     * arm-drag spawns.
     */
    @ModifyArg(method = {"spawnKickRockVolley", "spawnArmDragRock"}, at = @At(
            value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8649(Lnet/minecraft/class_1297;)Z"),
            index = 0)
    private class_1297 calnonor$tagBorrowedRock(class_1297 entity) {
        // A rock is tagged with the body's entity id and its current custom gravity. Rocks that do
        // not implement the access interface are left untagged.
        if (this.calnonor$powerBody != null && entity instanceof RockProjectileEntity rock
                && rock instanceof CalnoNorBeastColossalRockAccess access) {
            access.calnonor$setColossalThrow(this.calnonor$powerBody.method_5628(), rock.getCustomGravity());
        }
        return entity;
    }
}
