/*
 * Rewrites the results of ODMTickHandler's static tuning getters on the client. It scales them by
 * the player's synced level, division, skills and legendary value from CalnoNorClientProgression,
 * together with family and combat-stance factors. Several hooks multiply the original result; the
 * gas interval divides it, the momentum window replaces it, and four dual-hook and orbit getters
 * share one capped mastery scaling. Around applyHookMovement, a HEAD injection stores the pre-move
 * velocity in static fields and a RETURN injection rescales only the velocity the move added, then
 * caps horizontal and vertical speed. Each hook consults bypass() and leaves the original
 * behaviour in place when it returns true.
 */
package calnonor.aot.client.mixin;

import daot.HookPoint;
import daot.ODMTickHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

/** Applies career progression multipliers to ODM tick handler values. */
@Environment(EnvType.CLIENT)
@Mixin(value = ODMTickHandler.class, remap = false, priority = 1900)
public abstract class CalnoNorOdmCareerMixin {

    @Inject(method = "getGasTickInterval", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerGasCadence(CallbackInfoReturnable<Integer> cir) {
        if (bypass()) return;

        double gasRate = CalnoNorHumanEquipmentTraining.gasConsumptionRate(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        );
        // The original interval is floored at 1 and divided by the gas rate, with the divisor held
        // at 0.05 or more so a zero rate cannot divide by zero; a higher rate therefore shortens
        // the interval. Example: original 10 with rate 1.25 gives round(8.0) = 8, rate 0.5 gives
        // 20, and rate 0 gives 10 / 0.05 = 200.
        int beta = Math.max(1, cir.getReturnValue());
        int humanInterval = (int) Math.round(beta / Math.max(0.05D, gasRate));
        // The result is clamped to 2..32 ticks, so the 200 from a zero rate becomes 32 and a very
        // high rate cannot drop below 2.
        cir.setReturnValue(Math.max(2, Math.min(32, humanInterval)));
    }

    @Inject(method = "getMaxHookDistance", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerHookRange(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;

        // Career, family and stance factors multiply together, and the reinforced-cables skill
        // adds a further 15%; the original distance is scaled by the product, so a product of 1.0
        // leaves the range as it was.
        double multiplier = CalnoNorHumanEquipmentTraining.hookRangeMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        ) * CalnoNorFamilySystem.hookRangeMultiplier(family())
                * CalnoNorClientCombatStance.odmHookRangeMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_reinforced_cables")) multiplier *= 1.15D;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBasePullSpeed", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerPullSpeed(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;

        // Pull speed combines the career multiplier, the family speed factor and the active-effect
        // factor from calnonor$activeOdmMultiplier; the improved-impulse skill adds 10%.
        double multiplier = CalnoNorHumanEquipmentTraining.pullSpeedMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        ) * CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) multiplier *= 1.10D;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBaseOrbitSpeed", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerOrbitControl(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;

        double multiplier = CalnoNorHumanEquipmentTraining.orbitControlMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        ) * CalnoNorFamilySystem.dmtControlMultiplier(family())
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) multiplier *= 1.10D;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getUpwardLift", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerLift(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;

        // Lift uses the geometric mean of the family speed and control factors rather than either
        // one alone, so a family with 1.21 speed and 1.0 control contributes sqrt(1.21) = 1.1.
        double multiplier = CalnoNorHumanEquipmentTraining.upwardLiftMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        ) * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * CalnoNorFamilySystem.dmtControlMultiplier(family()))
                * calnonor$activeOdmMultiplier();
        // The same aerial-control skill adds 10% to orbit control above but only 8% to lift here.
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) multiplier *= 1.08D;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getBoostRampRate", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerBoostResponse(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;

        // Boost response has no training curve of its own; it blends the pull and orbit curves.
        double pull = CalnoNorHumanEquipmentTraining.pullSpeedMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        );
        double orbit = CalnoNorHumanEquipmentTraining.orbitControlMultiplier(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        );
        // Both the career pair and the family pair enter as geometric means, e.g. pull 1.44 with
        // orbit 1.0 gives 1.2, so the ramp grows more slowly than the larger of the two sources.
        double multiplier = Math.sqrt(pull * orbit)
                * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * CalnoNorFamilySystem.dmtControlMultiplier(family()))
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) multiplier *= 1.10D;
        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }

    @Inject(method = "getMomentumPreserveTime", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerMomentumWindow(CallbackInfoReturnable<Long> cir) {
        if (bypass()) return;

        // Unlike the other getters, the original window is discarded and replaced by the trained
        // value in milliseconds.
        cir.setReturnValue(CalnoNorHumanEquipmentTraining.momentumPreserveTimeMs(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        ));
    }

    /**
     * This and the next three injections route their results through the same capped mastery
     * scaling.
     */
    @Inject(method = "getDualHookPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerDualHookPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getDualHookBoostPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerDualBoostPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getOrbitPullMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerOrbitPullPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Inject(method = "getBoostOrbitMultiplier", at = @At("RETURN"), cancellable = true, require = 1)
    private static void calnonor$careerBoostOrbitPower(CallbackInfoReturnable<Double> cir) {
        calnonor$scaleAdvancedMultiplier(cir);
    }

    @Unique
    private static void calnonor$scaleAdvancedMultiplier(CallbackInfoReturnable<Double> cir) {
        if (bypass()) return;
        double base = cir.getReturnValue();
        double mastery = CalnoNorHumanEquipmentTraining.advancedDmtPowerMastery(
                CalnoNorClientProgression.level(),
                division(),
                CalnoNorClientProgression::hasSkill,
                CalnoNorClientProgression.legendary()
        );
        // Mastery is scaled by the family geometric mean, then capped at 1.15; no lower bound is
        // applied here.
        mastery *= Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * CalnoNorFamilySystem.dmtControlMultiplier(family()));
        mastery = Math.min(1.15D, mastery);
        // Only the part above 1.0 is scaled, and values at or below 1.0 stay as returned. Example:
        // base 1.5 with mastery 0.8 gives 1.0 + 0.5 * 0.8 = 1.4; with the 1.15 cap, base 1.5
        // reaches at most 1.575.
        if (base > 1.0D) cir.setReturnValue(1.0D + ((base - 1.0D) * mastery));
    }

    /**
     * Shared between the HEAD and RETURN injections on applyHookMovement: the velocity seen before
     * the move, and whether it was captured for the matching RETURN to use.
     */
    @Unique private static class_243 calnonor$velocityBefore = class_243.field_1353;
    @Unique private static boolean calnonor$capturedVelocity;

    @Inject(method = "applyHookMovement", at = @At("HEAD"), require = 1)
    private static void calnonor$capturePreDmtVelocity(class_746 player, HookPoint leftHook,
                                                      HookPoint rightHook, CallbackInfo ci) {
        // A capture happens only when bypass() is false and a player is given; otherwise the flag
        // is cleared and the stored vector reset to field_1353, so a vector from an earlier call
        // is not paired with this one.
        calnonor$capturedVelocity = !bypass() && player != null;
        calnonor$velocityBefore = calnonor$capturedVelocity ? player.method_18798() : class_243.field_1353;
    }

    @Inject(method = "applyHookMovement", at = @At("RETURN"), require = 1)
    private static void calnonor$limitFinalDmtVelocity(class_746 player, HookPoint leftHook,
                                                      HookPoint rightHook, CallbackInfo ci) {
        // The RETURN side acts only after a HEAD capture and clears the flag before working, so
        // each capture is used at most once.
        if (!calnonor$capturedVelocity || player == null || bypass()) return;
        calnonor$capturedVelocity = false;

        class_243 after = player.method_18798();
        // Only the change made by the original movement is rescaled; velocity the player already
        // had keeps its size. A change whose squared length is below 1e-8 (length under 1e-4) is
        // left untouched.
        class_243 added = after.method_1020(calnonor$velocityBefore);
        if (added.method_1027() < 1.0E-8D) return;

        int level = CalnoNorClientProgression.level();
        CalnoNorProgressionCatalog.Division division = division();
        String legendary = CalnoNorClientProgression.legendary();
        // addedScale combines the trained acceleration response, the family geometric mean and
        // active effects, plus 10% for improved impulse and 5% for aerial control.
        double addedScale = CalnoNorHumanEquipmentTraining.dmtAccelerationResponse(
                level,
                division,
                CalnoNorClientProgression::hasSkill,
                legendary
        );
        addedScale *= Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * CalnoNorFamilySystem.dmtControlMultiplier(family()))
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) addedScale *= 1.10D;
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) addedScale *= 1.05D;

        // The scaled change is added back onto the pre-move velocity. Example: before (1, 0, 0),
        // added (0.4, 0, 0) and scale 1.5 give (1.6, 0, 0).
        class_243 tuned = calnonor$velocityBefore.method_1019(added.method_1021(addedScale));
        double maxHorizontal = CalnoNorHumanEquipmentTraining.maxHorizontalDmtSpeed(
                level,
                division,
                CalnoNorClientProgression::hasSkill,
                legendary
        ) * CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) maxHorizontal *= 1.10D;
        // The horizontal cap applies to the whole resulting velocity, including speed carried from
        // before the move; X and Z shrink by the same ratio so direction is kept, and the 1e-6
        // guard avoids dividing by a near-zero length. Example: X 3 and Z 4 give length 5; a cap
        // of 2.5 gives ratio 0.5, so X 1.5 and Z 2.
        double horizontal = Math.sqrt((tuned.field_1352 * tuned.field_1352) + (tuned.field_1350 * tuned.field_1350));
        double clampedX = tuned.field_1352;
        double clampedZ = tuned.field_1350;
        if (horizontal > maxHorizontal && horizontal > 1.0E-6D) {
            double scale = maxHorizontal / horizontal;
            clampedX *= scale;
            clampedZ *= scale;
        }

        // Vertical speed is clamped symmetrically to the trained ceiling.
        double maxVertical = CalnoNorHumanEquipmentTraining.maxVerticalDmtSpeed(
                level,
                division,
                CalnoNorClientProgression::hasSkill,
                legendary
        ) * Math.sqrt(CalnoNorFamilySystem.dmtSpeedMultiplier(family())
                * CalnoNorFamilySystem.dmtControlMultiplier(family()))
                * calnonor$activeOdmMultiplier();
        if (CalnoNorClientProgression.hasSkill("passive_improved_impulse")) maxVertical *= 1.05D;
        if (CalnoNorClientProgression.hasSkill("passive_aerial_control")) maxVertical *= 1.08D;
        // Example: with maxVertical 1.2, a Y of -2.0 becomes -1.2 and a Y of 0.5 stays 0.5.
        double clampedY = Math.max(-maxVertical, Math.min(maxVertical, tuned.field_1351));
        // All three components are written back together, replacing the velocity the original
        // movement left.
        player.method_18800(clampedX, clampedY, clampedZ);
    }

    @Unique
    private static double calnonor$activeOdmMultiplier() {
        // Starts at 1.0 and multiplies in each active effect and the stance factor; with both
        // effects active they give 1.35 * 1.15 = 1.5525 before the stance factor.
        double multiplier = 1.0D;
        if (CalnoNorClientHumanSkills.isEffectActive("ackerman_awakening")) multiplier *= 1.35D;
        if (CalnoNorClientHumanSkills.isEffectActive("founder_roar_ally")) multiplier *= 1.15D;
        multiplier *= CalnoNorClientCombatStance.odmPerformanceMultiplier();
        return multiplier;
    }

    /**
     * Converts the synced division id into the enum; it is looked up again on each call rather
     * than cached.
     */
    private static CalnoNorProgressionCatalog.Division division() {
        return CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
    }

    private static CalnoNorFamilySystem.Family family() {
        return CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family());
    }

    /**
     * True when the client has no player or method_7325 reports true for it; callers then return
     * with the original value or velocity left in place.
     */
    private static boolean bypass() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null || client.field_1724.method_7325();
    }
}
