package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * The battle behaviour of NPC shifter titans, run by CalnoNorTitanBattleOptimization every 5
 * ticks: keep or pick a target, turn to it, walk up to it and swing once in reach.
 */
public final class CalnoNorTitanBattleAi {
    /**
     * Extra reach beyond the titan's own half width, in blocks.
     */
    private static final double REACH = 4.0;
    private static final double SPEED = 1.0;

    private CalnoNorTitanBattleAi() {
    }

    public static void tick(class_3218 world, class_1308 mob, ShifterTitan titan) {
        // Player-driven bodies and bodies that cannot act are never steered.
        if (mob.method_5987() || !mob.method_5805() || CalnoNorPlayerTitanOwner.rider(mob) != null
                || titan.isIncapacitated() || titan.isDismounting() || CalnoNorNpcTitanDeathGuard.executed(mob)) {
            return;
        }
        class_1309 target = mob.method_5968();
        if (target == null || !isValidTarget(mob, target)) {
            target = CalnoNorTitanBattleOptimization.findTarget(world, mob);
            mob.method_5980(target);
        }
        if (target == null) return;
        face(mob, target);
        double reach = mob.method_17681() / 2.0 + target.method_17681() / 2.0 + REACH;
        if (mob.method_5858(target) <= reach * reach) {
            mob.method_5942().method_6340();
            swing(mob);
        } else {
            mob.method_5942().method_6335(target, SPEED);
        }
    }

    /**
     * Living, in the same world, not the titan itself or anything riding with it, not a hitbox
     * part, not a creative or spectating player, and not another NPC shifter.
     */
    public static boolean isValidTarget(class_1308 mob, class_1309 target) {
        if (mob == null || target == null || target == mob || !target.method_5805() || target.method_31481()) return false;
        if (target.method_37908() != mob.method_37908()) return false;
        if (target.method_5854() == mob || mob.method_5854() == target) return false;
        if (target instanceof class_1657 player && (player.method_7337() || player.method_7325())) return false;
        if (target instanceof ShifterTitan shifter && shifter.getShifterUUID() == null
                && CalnoNorPlayerTitanOwner.rider(target) == null) {
            return false;
        }
        String name = target.getClass().getSimpleName();
        return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Grab");
    }

    /**
     * Squared distance; the current target counts at half, so the titan does not switch for a
     * slightly closer one. Lower is better.
     */
    public static double targetScore(class_1308 mob, class_1309 target) {
        double score = mob.method_5858(target);
        return target == mob.method_5968() ? score * 0.5 : score;
    }

    private static void face(class_1308 mob, class_1297 target) {
        class_243 delta = target.method_19538().method_1020(mob.method_19538());
        if (delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350 < 1.0E-4) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
        mob.method_36456(yaw);
        mob.method_5847(yaw);
        mob.method_5636(yaw);
    }

    private static void swing(class_1308 mob) {
        if (mob instanceof AttackTitanEntity attack) {
            if (!attack.isTitanAttacking()) attack.triggerAttack();
        } else if (mob instanceof ArmoredTitanEntity armored) {
            if (!armored.isTitanAttacking()) armored.triggerAttack();
        } else if (mob instanceof FemaleTitanEntity female) {
            if (!female.isTitanAttacking()) female.triggerAttack();
        } else if (mob instanceof BeastTitanEntity beast) {
            if (!beast.isTitanAttacking()) beast.triggerAttack();
        } else if (mob instanceof ColossalTitanEntity colossal) {
            if (!colossal.isTitanAttacking()) colossal.triggerAttack();
        } else if (mob instanceof WarhammerTitanEntity warhammer) {
            if (!warhammer.isTitanAttacking()) warhammer.triggerAttack();
        } else if (mob instanceof CartShifterTitanEntity cart) {
            if (!cart.isTitanAttacking()) cart.triggerAttack();
        }
    }
}
