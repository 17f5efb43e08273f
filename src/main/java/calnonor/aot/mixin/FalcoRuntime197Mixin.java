/*
 * Replaces the per-tick stat refresh for Falco entities with values keyed on falco_jaw. Other
 * entities fall through to the original tick.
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
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false)
public abstract class FalcoRuntime197Mixin {
    @Shadow private static void setMaxHealthPreservingRatio(class_1309 e, double v) { throw new AssertionError(); }
    @Shadow private static void setBase(class_1309 e, class_6880<class_1320> a, double v) { throw new AssertionError(); }
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void falcoStats(class_1309 living, CallbackInfo info) {
        if (!(living instanceof FalcoEntity197 falco)) return;
        // The tick is cancelled before the pending check, so a pending Falco skips the original
        // tick as well and keeps its current stats.
        info.cancel();
        if (CalnoNorPlayerTitanLifecycle.isPending(living)) return;
        class_3222 owner = falco.pilot();
        String id = "falco_jaw";
        // Scales max health by the pilot's health multiplier, or by 1.0 with no pilot; for
        // example, a base of 200 with a multiplier of 1.5 gives 300, and the ratio-preserving
        // setter keeps current health in proportion.
        setMaxHealthPreservingRatio(falco, CalnoNorTitanBalance.maxHealth(id) * (owner == null ? 1.0 : CalnoNorTitanUpgrades.healthMultiplier(owner, id)));
        // Damage is the plain balance value, with no upgrade scaling.
        setBase(falco, class_5134.field_23721, CalnoNorTitanBalance.baseDamage(id));
        // field_23724 gets the armor balance value times the pilot's resistance multiplier, again
        // 1.0 with no pilot.
        setBase(falco, class_5134.field_23724, CalnoNorTitanBalance.armor(id) * (owner == null ? 1.0 : CalnoNorTitanUpgrades.resistanceMultiplier(owner, id)));
    }
}
