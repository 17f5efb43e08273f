package calnonor.aot.balance;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import calnonor.aot.progression.CalnoNorTitanUpgrades;

/**
 * Keeps the attributes of the native shifter titans on the balance values every tick: maximum
 * health, base damage and armor, with the rider's upgrades applied to health and armor.
 */
public final class CalnoNorTitanRuntimeStats {
    private CalnoNorTitanRuntimeStats() {
    }

    public static void tick(class_1309 titan) {
        if (titan == null || titan.method_37908() == null || titan.method_37908().field_9236) return;
        CalnoNorPlayerTitanLifecycle.tick(titan);
        String key = CalnoNorTitanBalance.keyOf(titan);
        // Bodies the balance file has no entry for, dead bodies and bodies still forming are left alone.
        if (key.isEmpty() || !titan.method_5805() || titan.method_31481() || CalnoNorPlayerTitanLifecycle.isPending(titan)) return;
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(titan);
        setMaxHealthPreservingRatio(titan,
            CalnoNorTitanBalance.maxHealth(key) * (rider == null ? 1.0D : CalnoNorTitanUpgrades.healthMultiplier(rider, key)));
        setBase(titan, class_5134.field_23721,
            CalnoNorTitanBalance.baseDamage(key) * (rider == null ? 1.0D : CalnoNorTitanUpgrades.damageMultiplier(rider, key)));
        setBase(titan, class_5134.field_23724,
            CalnoNorTitanBalance.armor(key) * (rider == null ? 1.0D : CalnoNorTitanUpgrades.resistanceMultiplier(rider, key)));
    }

    /**
     * Changes the maximum only on a real difference and keeps the health fraction: 50 of 100 with
     * a new maximum of 200 becomes 100.
     */
    private static void setMaxHealthPreservingRatio(class_1309 titan, double newMax) {
        class_1324 health = titan.method_5996(class_5134.field_23716);
        if (health == null || newMax <= 0.0D || Math.abs(health.method_6201() - newMax) < 0.001D) return;
        double oldMax = Math.max(1.0D, titan.method_6063());
        float current = titan.method_6032();
        health.method_6192(newMax);
        titan.method_6033(current <= 0.0F ? 0.0F : (float) Math.min(newMax, current / oldMax * newMax));
        // The guard would read the rescaled health as healing and roll it back.
        CalnoNorTitanHealthGuard.forget(titan);
    }

    private static void setBase(class_1309 entity, class_6880<class_1320> attribute, double value) {
        class_1324 instance = entity.method_5996(attribute);
        if (instance != null && Math.abs(instance.method_6201() - value) > 0.0001D) instance.method_6192(value);
    }
}
