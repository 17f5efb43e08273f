package calnonor.aot;

import daot.ColossalTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.BorrowedWarhammerCasts;

/**
 * The Founding titan, built on the Colossal. Next to the Colossal's moves it has hardened hands
 * (a toggle), the Colossal Command and borrowed Warhammer casts; every cooldown is tracked data so
 * the client HUD reads the same counters.
 */
public class CalnoNorFoundingTitanEntity extends ColossalTitanEntity {
    public static final int COLOSSAL_COMMAND_COOLDOWN = 1200;

    private static final class_2940<Integer> DATA_PIERCING_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_FIELD_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_GIANT_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_COLOSSAL_COMMAND_COOLDOWN = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_HARDENED_HANDS = class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13323);

    private final BorrowedWarhammerCasts.Pending borrowed = new BorrowedWarhammerCasts.Pending();

    public CalnoNorFoundingTitanEntity(class_1299<? extends CalnoNorFoundingTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PIERCING_COOLDOWN, 0);
        builder.method_56912(DATA_FIELD_COOLDOWN, 0);
        builder.method_56912(DATA_GIANT_COOLDOWN, 0);
        builder.method_56912(DATA_COLOSSAL_COMMAND_COOLDOWN, 0);
        builder.method_56912(DATA_HARDENED_HANDS, false);
    }

    /**
     * The founding balance line, as init() registers it.
     */
    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().founding.health;
    }

    public int getColossalCommandCooldownTicks() { return field_6011.method_12789(DATA_COLOSSAL_COMMAND_COOLDOWN); }
    public int getBorrowedPiercingCooldownTicks() { return field_6011.method_12789(DATA_PIERCING_COOLDOWN); }
    public int getBorrowedFieldCooldownTicks() { return field_6011.method_12789(DATA_FIELD_COOLDOWN); }
    public int getBorrowedGiantCooldownTicks() { return field_6011.method_12789(DATA_GIANT_COOLDOWN); }

    public boolean hasHardenedHands() { return field_6011.method_12789(DATA_HARDENED_HANDS); }

    public void toggleHardenedHands() { field_6011.method_12778(DATA_HARDENED_HANDS, !hasHardenedHands()); }

    /**
     * Starts the Colossal Command's cooldown; false while it still cools down.
     */
    public boolean beginColossalCommand() {
        if (getColossalCommandCooldownTicks() > 0) return false;
        field_6011.method_12778(DATA_COLOSSAL_COMMAND_COOLDOWN, COLOSSAL_COMMAND_COOLDOWN);
        return true;
    }

    public boolean isBorrowedAbilityLocked() { return borrowed.locked(); }

    private class_2940<Integer> borrowedKey(String ability) {
        return switch (ability) {
            case "warhammer.4" -> DATA_PIERCING_COOLDOWN;
            case "warhammer.5" -> DATA_FIELD_COOLDOWN;
            case "warhammer.8" -> DATA_GIANT_COOLDOWN;
            default -> null;
        };
    }

    /**
     * Starts a borrowed Warhammer cast: its cooldown is set at once, the titan is held for
     * duration ticks and the spikes rise impactTick ticks in. Refused for an unknown id, while a
     * cast plays, or while that cast cools down.
     */
    public boolean beginBorrowedWarhammerAbility(String ability, int cooldown, int duration, int impactTick) {
        return borrowed.begin(field_6011, ability == null ? null : borrowedKey(ability), ability, cooldown, duration, impactTick);
    }

    /**
     * Declared here so the damage hooks that wrap each titan class's own method reach this one.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218)) return;
        for (class_2940<Integer> key : java.util.List.of(DATA_PIERCING_COOLDOWN, DATA_FIELD_COOLDOWN, DATA_GIANT_COOLDOWN, DATA_COLOSSAL_COMMAND_COOLDOWN)) {
            int left = field_6011.method_12789(key);
            if (left > 0) field_6011.method_12778(key, left - 1);
        }
        String ability = borrowed.tick();
        if (ability != null) BorrowedWarhammerCasts.perform(this, getShifterUUID(), ability);
    }
}
