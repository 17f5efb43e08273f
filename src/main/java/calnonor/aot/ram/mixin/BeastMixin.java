/*
 * Grafts the ram form onto the beast titan. Three tracked data entries carry animation, momentum
 * and cooldown compound to clients, and a lazily created RamCombat runs the logic. Server ticks
 * drive combat and rider control feeds it. Hooks on rider input, movement speed, incoming damage
 * and knockback apply its phase, momentum, guard and ultimate-charge states. Animation predicates
 * pick a ram clip from the phase, cache one RawAnimation per clip name, and stop the action
 * controller while a ram clip plays.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ram.RamCombat;
import calnonor.aot.ram.RamGait;
import calnonor.aot.ram.RamMount;
import calnonor.aot.ram.RamPolish;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = BeastTitanEntity.class, remap = false)
abstract class BeastMixin implements RamMount {
    /**
     * These entries are registered against BeastTitanEntity, and their defaults are supplied in
     * calnonor$trackRam.
     */
    @Unique
    private static final class_2940<Integer> CALNONOR_RAM_ANIMATION =
            class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13327);
    @Unique
    private static final class_2940<Float> CALNONOR_RAM_MOMENTUM =
            class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13320);
    @Unique
    private static final class_2940<class_2487> CALNONOR_RAM_COOLDOWNS =
            class_2945.method_12791(BeastTitanEntity.class, class_2943.field_13318);
    /**
     * Shared by all beasts and filled by clip name, so the phase that first asks for a name
     * decides whether that clip holds or loops.
     */
    @Unique
    private static final Map<String, RawAnimation> CALNONOR_RAM_CLIPS = new HashMap<>();

    /**
     * Each beast builds its own on first access, and it is never cleared.
     */
    @Unique private RamCombat calnonor$ram;

    @Unique
    private BeastTitanEntity calnonor$beast() {
        return (BeastTitanEntity) (Object) this;
    }

    @Override
    public RamCombat calnonor$ramCombat() {
        if (calnonor$ram == null) {
            calnonor$ram = new RamCombat(calnonor$beast());
        }
        return calnonor$ram;
    }

    @Override public int calnonor$ramAnimation() {
        return calnonor$beast().method_5841().method_12789(CALNONOR_RAM_ANIMATION);
    }
    @Override public void calnonor$ramAnimation(int value) {
        calnonor$beast().method_5841().method_12778(CALNONOR_RAM_ANIMATION, value);
    }
    @Override public float calnonor$ramMomentum() {
        return calnonor$beast().method_5841().method_12789(CALNONOR_RAM_MOMENTUM);
    }
    @Override public void calnonor$ramMomentum(float value) {
        calnonor$beast().method_5841().method_12778(CALNONOR_RAM_MOMENTUM, value);
    }
    @Override public class_2487 calnonor$ramCooldowns() {
        return calnonor$beast().method_5841().method_12789(CALNONOR_RAM_COOLDOWNS);
    }
    @Override public void calnonor$ramCooldowns(class_2487 value) {
        calnonor$beast().method_5841().method_12778(CALNONOR_RAM_COOLDOWNS, value);
    }

    /**
     * Every tracked entry gets its default here: animation 0, momentum 0 and an empty compound,
     * which reads as no cooldowns.
     */
    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$trackRam(class_2945.class_9222 builder, CallbackInfo source) {
        builder.method_56912(CALNONOR_RAM_ANIMATION, 0);
        builder.method_56912(CALNONOR_RAM_MOMENTUM, 0.0f);
        builder.method_56912(CALNONOR_RAM_COOLDOWNS, new class_2487());
    }

    /**
     * Combat ticks only on the logical server, where method_8608 is false, and only for ram
     * beasts.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickRam(CallbackInfo source) {
        if (!calnonor$beast().method_37908().method_8608()
                && RamCombat.isRam(calnonor$beast())) {
            calnonor$ramCombat().tick();
        }
    }

    /**
     * Lets RamCombat react to the rider after the base control step has run.
     */
    @Inject(method = "method_49481", at = @At("TAIL"))
    private void calnonor$steerRam(class_1657 rider, class_243 input, CallbackInfo source) {
        if (RamCombat.isRam(calnonor$beast())) {
            calnonor$ramCombat().control(rider);
        }
    }

    /**
     * Any phase other than FREE zeroes rider input, so attacks lock movement. While awake, the
     * first input component is scaled by the momentum steering factor, so momentum 0.3 keeps 85%.
     */
    @Inject(method = "method_49482", at = @At("RETURN"), cancellable = true)
    private void calnonor$limitRamInput(class_1657 rider, class_243 input, CallbackInfoReturnable<class_243> source) {
        if (RamCombat.phase(this) != RamCombat.Phase.FREE) {
            source.setReturnValue(class_243.field_1353);
        } else if (RamCombat.awake(this)) {
            float steering = RamCombat.turnControl(calnonor$ramMomentum());
            source.setReturnValue(source.getReturnValue().method_18805(steering, 1d, 1d));
        }
    }

    /**
     * Awake speed is multiplied by 1 plus momentum, so momentum 0.45 raises it by 45%.
     */
    @Inject(method = "method_49485", at = @At("RETURN"), cancellable = true)
    private void calnonor$applyMomentum(class_1657 rider, CallbackInfoReturnable<Float> source) {
        if (RamCombat.awake(this)) {
            source.setReturnValue(source.getReturnValue()
                    * (1.0f + calnonor$ramMomentum()));
        }
    }

    /**
     * Guarding cuts the incoming amount to 40% before the damage method uses it, so 50 becomes 20.
     */
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
    private float calnonor$reduceGuardDamage(float source) {
        return RamCombat.guarded(this) ? source * 0.4f : source;
    }

    /**
     * Knockback is dropped entirely while the ultimate is charging.
     */
    @Inject(method = "triggerKnockback", at = @At("HEAD"), cancellable = true)
    private void calnonor$resistUltimateInterruptions(class_1297 cause, CallbackInfo source) {
        if (RamCombat.chargingUltimate(this)) {
            source.cancel();
        }
    }

    /**
     * Null means the stock animations play: for a non-ram beast, or a ram in FREE phase that is
     * not awake.
     */
    @Unique
    private String calnonor$ramClip(AnimationState<BeastTitanEntity> state) {
        if (!RamCombat.isRam(calnonor$beast())) {
            return null;
        }
        RamCombat.Phase phase = RamCombat.phase(this);
        if (phase != RamCombat.Phase.FREE) {
            // Awakened left and right punches go through punchClip, which adds the awakened prefix
            // or falls back to attack1 or attack2.
            if (phase == RamCombat.Phase.AWAKE_LEFT
                    || phase == RamCombat.Phase.AWAKE_RIGHT) {
                return RamPolish.punchClip(phase.clip, this);
            }
            // Other phases use the awakened variant while awake, except AWAKEN itself, which keeps
            // its own clip.
            return RamCombat.awake(this) && phase != RamCombat.Phase.AWAKEN
                    ? "awakened." + phase.clip : phase.clip;
        }
        // A free awake ram takes its locomotion clip from RamGait.
        return RamCombat.awake(this)
                ? RamGait.locomotion(calnonor$beast(), state.isMoving()) : null;
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true)
    private void calnonor$animateRam(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> source) {
        String clip = calnonor$ramClip(state);
        if (clip == null) {
            return;
        }
        RamCombat.Phase phase = RamCombat.phase(this);
        // Attack phases that do not loop play once and hold their last pose; free locomotion and
        // looping phases repeat.
        source.setReturnValue(state.setAndContinue(CALNONOR_RAM_CLIPS.computeIfAbsent(clip,
                name -> phase != RamCombat.Phase.FREE && !phase.loops()
                        ? RawAnimation.begin().thenPlayAndHold(name)
                        : RawAnimation.begin().thenLoop(name))));
    }

    /**
     * Stopping the action controller whenever a ram clip is chosen keeps it from overwriting that
     * pose.
     */
    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true)
    private void calnonor$avoidOverwritingRamPose(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> source) {
        if (calnonor$ramClip(state) != null) {
            source.setReturnValue(PlayState.STOP);
        }
    }
}
