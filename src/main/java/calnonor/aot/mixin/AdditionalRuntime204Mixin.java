/*
 * Takes over CalnoNorTitanRuntimeStats.tick for any titan whose key has AdditionalBalance204
 * stats, and titans without stats run the original tick. For a live titan that is neither pending
 * nor defeated, it sets max health (keeping the health ratio), attack damage, armor and, when
 * positive, movement speed from those stats, scaled by the rider's upgrades when there is a rider.
 * The two shadow methods are bound to the target class's private helpers of the same signature.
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

import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.progression.CalnoNorTitanUpgrades;

@Mixin(value = CalnoNorTitanRuntimeStats.class, remap = false, priority = 400)
public abstract class AdditionalRuntime204Mixin {

    @Shadow
    private static void setMaxHealthPreservingRatio(class_1309 titan, double newMax) {
        // The body is never run, because the shadow binds this declaration to the target's own
        // private method.
        throw new AssertionError();
    }

    @Shadow
    private static void setBase(class_1309 entity, class_6880<class_1320> attribute, double value) {
        throw new AssertionError();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void addedStats(class_1309 titan, CallbackInfo ci) {
        String key = AdditionalBalance204.key(titan);
        var stats = AdditionalBalance204.stats(key);
        if (stats == null) return;

        // Cancelling comes before the state checks, so a titan with stats never runs the original
        // tick, even on ticks where this hook applies nothing.
        ci.cancel();
        if (!titan.method_5805()
            || titan.method_31481()
            || CalnoNorPlayerTitanLifecycle.isPending(titan)
            || AdditionalBalance204.defeated(titan)) {
            return;
        }

        // A null rider leaves the multipliers at 1.0. For example, stats.health() of 400 gives a
        // max of 400 with no rider, and 500 with a rider whose healthMultiplier is 1.25.
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(titan);
        setMaxHealthPreservingRatio(
            titan,
            stats.health() * (rider == null ? 1.0D : CalnoNorTitanUpgrades.healthMultiplier(rider, key))
        );
        // This attribute takes stats.baseDamage() with no rider scaling, unlike health and armor.
        setBase(titan, class_5134.field_23721, stats.baseDamage());
        setBase(
            titan,
            class_5134.field_23724,
            stats.armor() * (rider == null ? 1.0D : CalnoNorTitanUpgrades.resistanceMultiplier(rider, key))
        );
        // A movementSpeed of zero or less leaves that attribute at whatever value it already has.
        if (stats.movementSpeed() > 0.0D) {
            setBase(titan, class_5134.field_23719, stats.movementSpeed());
        }
        // The first-mount tag is consumed here, so the recovery is granted only once
        if (rider != null && titan.method_5738("calnonor_player_titan_first_mount")
            && key.startsWith("cosmic_")) {
            // Because the && chain short-circuits, the tag check runs whenever there is a rider,
            // even before the cosmic_ prefix is tested. The tag is therefore consumed for
            // non-cosmic keys too, without granting recovery.
            CalnoNorTitanHealthGuard.allowScriptedRecovery(titan, titan.method_6063());
        }
    }
}
