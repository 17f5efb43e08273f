/*
 * Runs an Armored titan whose slots 4, 5 and 8 fire borrowed Warhammer casts and whose other slots
 * go to the parent. Each borrowed cast has its own integer counter in tracked entity data,
 * registered at zero. triggerAbility sets a counter when it fires a cast, and the server tick
 * lowers each counter by one until it reaches zero.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.BorrowedWarhammerCasts;

/**
 * The Armored titan in platinum: the Armored moves plus three borrowed Warhammer casts (4, 5 and
 * 8). Their cooldowns are tracked entity data, so the client HUD reads the same counters.
 */
public class PlatinumArmoredTitanEntity extends ArmoredTitanEntity {
    private static final class_2940<Integer> DATA_PIERCING_THORNS_COOLDOWN = class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_SPIKE_FIELD_COOLDOWN = class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_GIANT_SPIKE_COOLDOWN = class_2945.method_12791(PlatinumArmoredTitanEntity.class, class_2943.field_13327);

    public PlatinumArmoredTitanEntity(class_1299<? extends PlatinumArmoredTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Starting at zero leaves every borrowed cast ready as soon as the titan spawns.
        builder.method_56912(DATA_PIERCING_THORNS_COOLDOWN, 0);
        builder.method_56912(DATA_SPIKE_FIELD_COOLDOWN, 0);
        builder.method_56912(DATA_GIANT_SPIKE_COOLDOWN, 0);
    }

    /**
     * The same platinum balance line init() gives its attributes.
     */
    @Override
    protected double getConfigHealth() {
        return CalnoNorTitanBalance.get().platinum.health;
    }

    /**
     * Ticks left before each cast can fire again; zero means ready.
     */
    public int getBorrowedPiercingThornsCooldownTicks() { return field_6011.method_12789(DATA_PIERCING_THORNS_COOLDOWN); }
    public int getBorrowedSpikeFieldCooldownTicks() { return field_6011.method_12789(DATA_SPIKE_FIELD_COOLDOWN); }
    public int getBorrowedGiantSpikeCooldownTicks() { return field_6011.method_12789(DATA_GIANT_SPIKE_COOLDOWN); }

    private class_2940<Integer> borrowedKey(String ability) {
        // Any other id gives null, but triggerAbility only builds ids for slots 4, 5 and 8, so its
        // key is never null.
        return switch (ability) {
            case "warhammer.4" -> DATA_PIERCING_THORNS_COOLDOWN;
            case "warhammer.5" -> DATA_SPIKE_FIELD_COOLDOWN;
            case "warhammer.8" -> DATA_GIANT_SPIKE_COOLDOWN;
            default -> null;
        };
    }

    /**
     * Slots 4, 5 and 8 are the borrowed Warhammer casts; the others stay the Armored's. A cast
     * on cooldown, while disabled or low on stamina does nothing.
     */
    @Override
    public void triggerAbility(int num) {
        if (num != 4 && num != 5 && num != 8) {
            super.triggerAbility(num);
            return;
        }
        String ability = "warhammer." + num;
        class_2940<Integer> key = borrowedKey(ability);
        // Checked before the counter is set, so a refused cast starts no cooldown.
        if (field_6011.method_12789(key) > 0 || isIncapacitated() || isDismounting() || isTransforming()
                || isDefeated() || isLowStamina()) {
            return;
        }
        // The cooldown is set before the cast runs; if cooldown gives 100, the slot opens again
        // 100 server ticks later.
        field_6011.method_12778(key, BorrowedWarhammerCasts.cooldown(ability));
        BorrowedWarhammerCasts.perform(this, getShifterUUID(), ability);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server counts down, and the tracked data carries the new values to the client.
        if (method_37908().field_9236) return;
        for (class_2940<Integer> key : java.util.List.of(DATA_PIERCING_THORNS_COOLDOWN, DATA_SPIKE_FIELD_COOLDOWN, DATA_GIANT_SPIKE_COOLDOWN)) {
            int left = field_6011.method_12789(key);
            // Stops at zero, so a counter never goes negative.
            if (left > 0) field_6011.method_12778(key, left - 1);
        }
    }
}
