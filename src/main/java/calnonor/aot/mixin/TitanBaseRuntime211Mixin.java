package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.rules.NativeTitanBase211;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false, priority = 5000)
public abstract class TitanBaseRuntime211Mixin
{
    /**
     * Vanilla titans get native stats and the calnonor_native_stats211 tag, and the original tick
     * is skipped. Once a titan leaves that state, removing the tag reports whether its health
     * needs rescaling.
     */
    @WrapMethod(method = "tick", require = 1)
    private static void nativeStats(class_1309 titan, Operation<Void> invoke)
    {
        if (NativeTitanBase211.vanilla(titan))
        {
            NativeTitanBase211.apply(titan);
            titan.method_5780("calnonor_native_stats211");
            return;
        }
        boolean wasPatched = titan.method_5752().remove("calnonor_native_stats211");
        float health = titan.method_6032();
        float maxHealth = titan.method_6063();
        invoke.call(titan);
        if (wasPatched && health > 0.0F && maxHealth > 0.0F
                && titan.method_6032() > 0.0F && !titan.method_31481())
        {
            // Keeps the health fraction across the max change, capped at the new max: 50 of 100
            // with a new max of 200 becomes 100. The positive checks skip dead titans and prevent
            // a division by zero.
            titan.method_6033(Math.min(titan.method_6063(), health / maxHealth * titan.method_6063()));
            CalnoNorTitanHealthGuard.forget(titan);
        }
    }
}
