/*
 * Takes over the per-tick stat refresh of CalnoNorTitanRuntimeStats for FounderEntity instances;
 * any other entity goes through the original tick. Stats come from the founder's profile. Health
 * and the last attribute are scaled by the upgrade multipliers of the rider from
 * CalnoNorPlayerTitanOwner, and all values are written through the target's private setters
 * shadowed here.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false)
public abstract class FounderRuntimeMixin {
    @Shadow private static void setBase(class_1309 e, class_6880<class_1320> a, double v) { throw new AssertionError(); }
    @Shadow private static void setMaxHealthPreservingRatio(class_1309 e, double h) { throw new AssertionError(); }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderStats(class_1309 entity, CallbackInfo ci) {
        if (!(entity instanceof FounderEntity founder)) return;
        // The cancel comes before the pending check. A founder that CalnoNorPlayerTitanLifecycle
        // reports as pending therefore gets no stat update at all this tick, from either this code
        // or the original.
        ci.cancel();
        if (CalnoNorPlayerTitanLifecycle.isPending(entity)) return;
        FounderCatalog.Profile profile = founder.profile();
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(founder);
        // Without a rider the multiplier is 1.0. With profile health 500 and a rider multiplier of
        // 1.2, the new maximum is 600, applied while keeping the current health ratio.
        double health = profile.health() * (rider == null ? 1.0 : CalnoNorTitanUpgrades.healthMultiplier(rider, profile.id()));
        setMaxHealthPreservingRatio(founder, health);
        setBase(founder, class_5134.field_23719, profile.speed());
        // Skeletal founders get a base of 75 for this attribute instead of 45.
        setBase(founder, class_5134.field_23721, founder.skeletal() ? 75.0D : 45.0D);
        // The base is 20 scaled by the rider's resistance multiplier, so a multiplier of 1.5 gives
        // 30, and no rider keeps 20.
        setBase(founder, class_5134.field_23724,
                20.0D * (rider == null ? 1.0 : CalnoNorTitanUpgrades.resistanceMultiplier(rider, profile.id())));
    }
}
