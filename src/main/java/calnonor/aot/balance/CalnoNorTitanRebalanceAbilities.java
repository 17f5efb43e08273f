/*
 * Starts player-triggered abilities for Attack and Warhammer titans and resolves the hits of
 * Attack heavy punches and Jaw barrages. Each trigger method uses the same sequence of gates. It
 * checks for null and the right type, then the ability's cooldown and exclusivity flags on the
 * state interface, then the titan's condition, and finally the player's stamina against the
 * configured cost. Stamina is drained only after the state's start call succeeds. Impact methods
 * pick the nearest living entity roughly in front of the attacker, scale damage from
 * CalnoNorTitanBalance by target kind, apply it through CalnoNorTitanDamageBalancer.hurtExact and
 * add knockback.
 */
package calnonor.aot.balance;

import daot.AttackTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class CalnoNorTitanRebalanceAbilities {
    private CalnoNorTitanRebalanceAbilities() {}

    public static boolean triggerAttackHeavyPunch(AttackTitanEntity titan, class_3222 player) {
        // Any titan that is also a TestShifterTitanEntity is refused.
        if (titan == null || player == null || titan instanceof TestShifterTitanEntity) {
            return false;
        }
        // Titans not implementing CalnoNorAttackAbilityState cannot use Attack abilities.
        if (!(titan instanceof CalnoNorAttackAbilityState state)) {
            return false;
        }
        CalnoNorTitanBalance.AttackAbilities cfg =
            CalnoNorTitanBalance.get().attackAbilities;
        // Refused while on cooldown or while a heavy punch is still running.
        if (state.calnonor$getHeavyPunchCooldown() > 0 || state.calnonor$isHeavyPunchExecuting()) {
            return false;
        }
        // Checking isTitanAttacking before triggerAttack stops a heavy punch from starting in the
        // middle of another attack.
        if (titan.isTitanAttacking() || titan.isIncapacitated()
                || titan.isDismounting() || titan.isLowStamina()) {
            return false;
        }
        // Stamina for the player's UUID is only compared here; nothing is spent until every step
        // below succeeds.
        if (ModNetworking.getStamina(player.method_5667()) < cfg.heavyPunchStaminaCost) {
            return false;
        }

        // The normal attack starts first; if it did not take effect, the heavy punch is abandoned
        // with no stamina cost.
        titan.triggerAttack();
        if (!titan.isTitanAttacking()) {
            return false;
        }
        // If startHeavyPunch refuses, the ordinary attack already triggered keeps running, but no
        // stamina is drained.
        if (!state.calnonor$startHeavyPunch()) {
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), cfg.heavyPunchStaminaCost);
        return true;
    }

    public static boolean triggerAttackBerserk(AttackTitanEntity titan, class_3222 player) {
        if (titan == null || player == null || titan instanceof TestShifterTitanEntity) {
            return false;
        }
        if (!(titan instanceof CalnoNorAttackAbilityState state)) {
            return false;
        }
        CalnoNorTitanBalance.AttackAbilities cfg =
            CalnoNorTitanBalance.get().attackAbilities;
        // Unlike the heavy punch, berserk can start while the titan is attacking.
        if (state.calnonor$getBerserkCooldown() > 0 || state.calnonor$isBerserkActive()) {
            return false;
        }
        if (titan.isIncapacitated() || titan.isDismounting() || titan.isLowStamina()) {
            return false;
        }
        if (ModNetworking.getStamina(player.method_5667()) < cfg.berserkStaminaCost) {
            return false;
        }
        if (!state.calnonor$startBerserk()) {
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), cfg.berserkStaminaCost);
        player.method_7353(class_2561.method_43470("§c§lBERSERK §7activated!"), true);
        return true;
    }

    public static boolean triggerHardenedBlock(WarhammerTitanEntity titan, class_3222 player) {
        if (titan == null || player == null || !(titan instanceof CalnoNorWarhammerAbilityState state)) {
            return false;
        }
        CalnoNorTitanBalance.WarhammerAbilities cfg =
            CalnoNorTitanBalance.get().warhammerAbilities;
        // Hardened Block and Control Center exclude each other: if either one is active, both
        // triggers are refused.
        if (state.calnonor$getHardenedBlockCooldown() > 0 || state.calnonor$isHardenedBlockActive()
                || state.calnonor$isControlCenterActive()) {
            return false;
        }
        if (titan.isIncapacitated() || titan.isDismounting() || titan.isLowStamina()) {
            return false;
        }
        if (ModNetworking.getStamina(player.method_5667()) < cfg.hardenedBlockStaminaCost) {
            return false;
        }
        if (!state.calnonor$startHardenedBlock()) {
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), cfg.hardenedBlockStaminaCost);
        player.method_7353(class_2561.method_43470("§fHardened Block §7active"), true);
        return true;
    }

    public static boolean triggerControlCenter(WarhammerTitanEntity titan, class_3222 player) {
        if (titan == null || player == null || !(titan instanceof CalnoNorWarhammerAbilityState state)) {
            return false;
        }
        CalnoNorTitanBalance.WarhammerAbilities cfg =
            CalnoNorTitanBalance.get().warhammerAbilities;
        if (state.calnonor$getControlCenterCooldown() > 0 || state.calnonor$isControlCenterActive()
                || state.calnonor$isHardenedBlockActive()) {
            return false;
        }
        if (titan.isIncapacitated() || titan.isDismounting() || titan.isLowStamina()) {
            return false;
        }
        if (ModNetworking.getStamina(player.method_5667()) < cfg.controlCenterStaminaCost) {
            return false;
        }
        if (!state.calnonor$startControlCenter()) {
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), cfg.controlCenterStaminaCost);
        player.method_7353(class_2561.method_43470("§fControl Center §7active"), true);
        return true;
    }

    public static void performHeavyPunchImpact(AttackTitanEntity titan) {
        if (!(titan.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Searches 12 blocks out and 7 vertically; see nearestFrontTarget.
        class_1309 target = nearestFrontTarget(level, titan, 12.0, 7.0);
        if (target == null) {
            return;
        }
        CalnoNorTitanBalance.AttackAbilities cfg =
            CalnoNorTitanBalance.get().attackAbilities;
        // ShifterTitan is checked before class_1657, so a target that is both takes the shifter
        // damage.
        float damage = target instanceof ShifterTitan
            ? (float) cfg.heavyPunchShifterDamage
            : target instanceof class_1657
                ? (float) cfg.heavyPunchPlayerDamage
                : (float) cfg.heavyPunchMobDamage;
        if (titan instanceof CalnoNorAttackAbilityState abilityState
                && abilityState.calnonor$isBerserkActive()) {
            // Berserk multiplies the punch damage; for example, 20 with a multiplier of 1.5
            // becomes 30.
            damage *= (float) cfg.berserkOutgoingMultiplier;
        }
        CalnoNorTitanDamageBalancer.hurtExact(target, titan.method_48923().method_48812(titan), damage);
        // The push is 1.5 horizontally and 0.55 upward, much heavier than the barrage's 0.35 and
        // 0.08.
        pushFrom(target, titan, 1.5, 0.55);
    }

    public static void performJawBarrageHit(TestShifterTitanEntity jaw) {
        if (!(jaw.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Shorter reach than the heavy punch: 9 blocks out and 5 vertically.
        class_1309 target = nearestFrontTarget(level, jaw, 9.0, 5.0);
        if (target == null) {
            return;
        }
        CalnoNorTitanBalance.JawAbilities cfg =
            CalnoNorTitanBalance.get().jawAbilities;
        float damage = target instanceof ShifterTitan
            ? (float) cfg.barrageShifterDamagePerHit
            : target instanceof class_1657
                ? (float) cfg.barragePlayerDamagePerHit
                : (float) cfg.barrageMobDamagePerHit;
        // No berserk scaling applies here; the damage per hit comes straight from the Jaw config.
        CalnoNorTitanDamageBalancer.hurtExact(target, jaw.method_48923().method_48812(jaw), damage);
        pushFrom(target, jaw, 0.35, 0.08);
    }

    private static class_1309 nearestFrontTarget(
        class_3218 level,
        class_1309 titan,
        double range,
        double vertical
    ) {
        double yaw = Math.toRadians(titan.method_36454());
        // Facing vector on the horizontal plane, built from yaw: yaw 0 gives (0, 0, 1) and yaw 90
        // gives (-1, 0, 0).
        class_243 forward = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        // Besides lying in the box, a target's squared distance must be at most range² × 1.6. For
        // range 12 that is 144 × 1.6 = 230.4, about 15.2 blocks.
        return level.method_8390(
                class_1309.class,
                titan.method_5829().method_1009(range, vertical, range),
                target -> validTarget(titan, target) && titan.method_5858(target) <= range * range * 1.6
            )
            .stream()
            .filter(target -> {
                class_243 delta = target.method_19538().method_1020(titan.method_19538());
                class_243 horizontal = new class_243(delta.field_1352, 0.0, delta.field_1350);
                // A target almost straight above or below, with a horizontal offset under about
                // 0.03 blocks, has no usable direction and is accepted.
                if (horizontal.method_1027() < 1.0E-3) {
                    return true;
                }
                // A dot product of the unit vectors of at least 0.2 keeps targets within roughly
                // 78 degrees on either side of the facing direction.
                return horizontal.method_1029().method_1026(forward) >= 0.2;
            })
            .min(Comparator.comparingDouble(titan::method_5858))
            .orElse(null);
    }

    private static boolean validTarget(class_1309 titan, class_1309 target) {
        // Excludes the attacker itself, anything it rides and anything riding it.
        if (target == titan || target.method_5854() == titan || titan.method_5854() == target) {
            return false;
        }
        if (!target.method_5805()) {
            return false;
        }
        String name = target.getClass().getSimpleName();
        // Entities whose simple class name contains Nape, Eye or Grab are never hit.
        return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Grab");
    }

    private static void pushFrom(class_1309 target, class_1309 source, double strength, double up) {
        class_243 delta = target.method_19538().method_1020(source.method_19538());
        class_243 h = new class_243(delta.field_1352, 0.0, delta.field_1350);
        // The horizontal offset is normalized and scaled to strength. When the two entities are at
        // nearly the same spot, the tiny raw offset is kept, so the push is almost entirely
        // vertical.
        h = h.method_1027() > 1.0E-4 ? h.method_1029().method_1021(strength) : h;
        // Adds to the current velocity rather than replacing it, so repeated barrage hits stack.
        target.method_18799(target.method_18798().method_1031(h.field_1352, up, h.field_1350));
    }
}
