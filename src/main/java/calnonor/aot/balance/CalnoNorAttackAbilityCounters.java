package calnonor.aot.balance;

import daot.AttackTitanEntity;

import java.util.List;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.settings.CooldownPolicy212;

/**
 * The tick counters behind CalnoNorAttackAbilityState, kept in the Attack Titan's tracked data so
 * the client sees Berserk too. AttackTitanRebalanceMixin hands its calls to these methods.
 */
public final class CalnoNorAttackAbilityCounters {
    public static final class_2940<Integer> HEAVY_COOLDOWN = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> HEAVY_TICKS = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> BERSERK_COOLDOWN = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> BERSERK_TICKS = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> BORROWED_PIERCING_COOLDOWN = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> BORROWED_FIELD_COOLDOWN = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> BORROWED_GIANT_COOLDOWN = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13327);
    private static final List<class_2940<Integer>> ALL = List.of(HEAVY_COOLDOWN, HEAVY_TICKS,
        BERSERK_COOLDOWN, BERSERK_TICKS, BORROWED_PIERCING_COOLDOWN, BORROWED_FIELD_COOLDOWN, BORROWED_GIANT_COOLDOWN);

    private CalnoNorAttackAbilityCounters() {
    }

    /**
     * Every counter starts at 0: ready and not active.
     */
    public static void define(class_2945.class_9222 builder) {
        for (class_2940<Integer> key : ALL) builder.method_56912(key, 0);
    }

    public static int get(AttackTitanEntity titan, class_2940<Integer> key) {
        return titan.method_5841().method_12789(key);
    }

    /**
     * One step down per server tick. The punch lands on the tick its execution runs out.
     */
    public static void tick(AttackTitanEntity titan) {
        if (titan.method_37908() == null || titan.method_37908().field_9236) return;
        boolean punching = get(titan, HEAVY_TICKS) > 0;
        for (class_2940<Integer> key : ALL) {
            int value = get(titan, key);
            if (value > 0) titan.method_5841().method_12778(key, value - 1);
        }
        if (punching && get(titan, HEAVY_TICKS) == 0) CalnoNorTitanRebalanceAbilities.performHeavyPunchImpact(titan);
    }

    /**
     * Refused while on cooldown or already punching. The cooldown counts from the start and
     * follows the cooldown policy under attack.4 (Berserk: attack.9), as the tracked-data hook
     * would do for a write inside the entity.
     */
    public static boolean startHeavyPunch(AttackTitanEntity titan) {
        if (get(titan, HEAVY_COOLDOWN) > 0 || get(titan, HEAVY_TICKS) > 0) return false;
        CalnoNorTitanBalance.AttackAbilities abilities = CalnoNorTitanBalance.get().attackAbilities;
        titan.method_5841().method_12778(HEAVY_TICKS, Math.max(1, abilities.heavyPunchDurationTicks));
        titan.method_5841().method_12778(HEAVY_COOLDOWN, CooldownPolicy212.ticks("titan", "attack.4", abilities.heavyPunchCooldownTicks));
        return true;
    }

    public static boolean startBerserk(AttackTitanEntity titan) {
        if (get(titan, BERSERK_COOLDOWN) > 0 || get(titan, BERSERK_TICKS) > 0) return false;
        CalnoNorTitanBalance.AttackAbilities abilities = CalnoNorTitanBalance.get().attackAbilities;
        titan.method_5841().method_12778(BERSERK_TICKS, abilities.berserkDurationTicks);
        titan.method_5841().method_12778(BERSERK_COOLDOWN, CooldownPolicy212.ticks("titan", "attack.9", abilities.berserkCooldownTicks));
        return true;
    }
}
