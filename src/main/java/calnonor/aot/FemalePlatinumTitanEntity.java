package calnonor.aot;

import daot.FemaleTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.BorrowedWarhammerCasts;
import calnonor.aot.skill.FemalePlatinumWarhammerAbilities;

/**
 * The Female titan in platinum: the Female's moves plus three borrowed Warhammer casts. A cast
 * holds the titan for its whole duration (the borrow lock) and lands on its impact tick, through
 * FemalePlatinumWarhammerAbilities.perform. The three cooldowns are tracked data.
 */
public final class FemalePlatinumTitanEntity extends FemaleTitanEntity {
    private static final class_2940<Integer> DATA_PIERCING = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_FIELD = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_GIANT = class_2945.method_12791(FemalePlatinumTitanEntity.class, class_2943.field_13327);

    private final BorrowedWarhammerCasts.Pending borrowed = new BorrowedWarhammerCasts.Pending();

    public FemalePlatinumTitanEntity(class_1299<? extends FemalePlatinumTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PIERCING, 0);
        builder.method_56912(DATA_FIELD, 0);
        builder.method_56912(DATA_GIANT, 0);
    }

    /**
     * 90% of the platinum balance line, as in init().
     */
    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().platinum.health * 0.9D;
    }

    public int getBorrowedPiercingCooldownTicks() { return field_6011.method_12789(DATA_PIERCING); }
    public int getBorrowedFieldCooldownTicks() { return field_6011.method_12789(DATA_FIELD); }
    public int getBorrowedGiantCooldownTicks() { return field_6011.method_12789(DATA_GIANT); }

    /**
     * True while a borrowed cast is still playing out.
     */
    public boolean isBorrowedAbilityLocked() { return borrowed.locked(); }

    private class_2940<Integer> borrowedKey(String ability) {
        return switch (ability) {
            case "warhammer.4" -> DATA_PIERCING;
            case "warhammer.5" -> DATA_FIELD;
            case "warhammer.8" -> DATA_GIANT;
            default -> null;
        };
    }

    /**
     * Starts a borrowed cast: the cooldown is set at once, the titan is locked for duration ticks
     * and the effect lands impactTick ticks in. Refused for an unknown id, while locked, or while
     * that cast cools down.
     */
    public boolean beginBorrowedWarhammerAbility(String ability, int cooldown, int duration, int impactTick) {
        return borrowed.begin(field_6011, ability == null ? null : borrowedKey(ability), ability, cooldown, duration, impactTick);
    }

    /**
     * Slots 4, 5 and 8 are the borrowed casts, cast by the rider; other slots stay the Female's.
     */
    @Override
    public void triggerAbility(int num) {
        if (num != 4 && num != 5 && num != 8) {
            super.triggerAbility(num);
            return;
        }
        class_3222 rider = method_31483() instanceof class_3222 player ? player : null;
        FemalePlatinumWarhammerAbilities.trigger(this, rider, "warhammer." + num);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218)) return;
        for (class_2940<Integer> key : java.util.List.of(DATA_PIERCING, DATA_FIELD, DATA_GIANT)) {
            int left = field_6011.method_12789(key);
            if (left > 0) field_6011.method_12778(key, left - 1);
        }
        String ability = borrowed.tick();
        if (ability != null) FemalePlatinumWarhammerAbilities.perform(this, ability);
    }
}
