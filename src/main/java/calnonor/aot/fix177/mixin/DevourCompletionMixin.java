/*
 * Redirects what happens when a titan finishes eating a grabbed villager in
 * TitanPowerHelper.handleEatingCompletion, and syncs the player after a power grant. A HEAD
 * injector runs first and may cancel the whole method. It cancels when the controlling player is
 * not eligible for a carrier, and it takes over villagers that CustomCarrier supports but that
 * hold no stored power. If the method is not cancelled, the redirect swaps the method's own
 * getPower lookup for the DevourSnapshot result. The RETURN injector then drops that snapshot.
 * Separately, each grantPowerToPlayer return marks first-titan inheritance complete and pushes
 * mastery and unlock data to the client.
 */
package calnonor.aot.fix177.mixin;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.VillagerShifterManager;
import calnonor.aot.fix177.CustomCarrier;
import calnonor.aot.fix177.DevourDamage;
import calnonor.aot.fix177.DevourSnapshot;
import calnonor.aot.progression1980.ProgressionRule1980;

@Mixin(value = TitanPowerHelper.class, remap = false)
public abstract class DevourCompletionMixin {
    /**
     * Mixin binds this to the helper's own private static lookup, so the AssertionError body is
     * never executed.
     */
    @Shadow(remap = false)
    private static class_3222 getControllingPlayer(class_1588 titan) {
        throw new AssertionError("Mixin shadow");
    }

    @Inject(method = "handleEatingCompletion", at = @At("HEAD"), cancellable = true, require = 1)
    private static void eligibility(class_1588 titan, class_1309 grabbed, class_3218 level, CallbackInfo callback) {
        // Non-villagers and titans without a controlling player fall through untouched to the
        // original method.
        if (!(grabbed instanceof class_1646)) return;

        class_3222 player = getControllingPlayer(titan);
        if (player == null) return;

        // A villager counts as a carrier if the world data holds a power for its UUID, a snapshot
        // exists for it, or CustomCarrier supports it.
        boolean carrier = TitanPowerData.get(level).getPower(grabbed.method_5667()) != null
                || DevourSnapshot.has(grabbed)
                || CustomCarrier.supported(grabbed);

        // The snapshot is forgotten before cancelling because a HEAD cancel returns early, so the
        // RETURN cleanup injector never runs on this path.
        if (carrier && !CalnoNorTitanEligibility.requireEligible(player)) {
            DevourSnapshot.forget(grabbed);
            callback.cancel();
            return;
        }

        // Supported custom carriers without a stored power are settled entirely here and never
        // reach the original grant logic.
        if (CustomCarrier.supported(grabbed)
                && TitanPowerData.get(level).getPower(grabbed.method_5667()) == null) {
            if (!CustomCarrier.vulnerable(grabbed)) {
                player.method_7353(
                        class_2561.method_43471("message.calnonor.fix177.defeat_carrier_first"),
                        true
                );
            } else {
                // The earned-titan list is compared before and after the damage call. For example,
                // [] before and ["x"] after means the hit earned a titan, which triggers
                // completion and both syncs.
                List<String> before = ProgressionRule1980.earnedTitans(player);
                DevourDamage.hurt(titan, grabbed, level);
                List<String> after = ProgressionRule1980.earnedTitans(player);
                if (!before.equals(after)) {
                    CalnoNorFirstTitanInheritance.markComplete(player);
                    CalnoNorTitanMenuServer.syncMastery(player);
                    CalnoNorTitanMenuServer.syncUnlocks(player);
                } else {
                    player.method_7353(class_2561.method_43471(
                            "message.calnonor.fix177.inheritance_unavailable"
                    ), true);
                }
            }
            // Both custom-carrier branches end here, again forgetting the snapshot themselves
            // since the RETURN injector is skipped by the cancel.
            DevourSnapshot.forget(grabbed);
            callback.cancel();
        }
    }

    /**
     * Replaces the original method's TitanPowerData.getPower call and also receives that method's
     * arguments, so the grabbed entity is available.
     */
    @Redirect(
            method = "handleEatingCompletion",
            at = @At(value = "INVOKE", target = "Ldaot/TitanPowerData;getPower(Ljava/util/UUID;)Ldaot/TitanPowerType;"),
            require = 1
    )
    private static daot.TitanPowerType readBeforeDeath(
            TitanPowerData data,
            UUID villagerUUID,
            class_1588 titan,
            class_1309 grabbed,
            class_3218 level
    ) {
        TitanPowerType current = data.getPower(villagerUUID);
        // Whatever DevourSnapshot.take returns, given the live lookup as its second argument,
        // becomes the power the original method continues with.
        TitanPowerType power = DevourSnapshot.take(grabbed, current);

        // A non-vulnerable villager with a power only triggers an action-bar message here; the
        // returned power is not changed by this check.
        if (
            power != null
            && grabbed instanceof class_1646 villager
            && !VillagerShifterManager.fix177$isVulnerable(villager)
        ) {
            class_3222 player = getControllingPlayer(titan);
            if (player != null) {
                player.method_7353(
                    class_2561.method_43471("message.calnonor.fix177.defeat_carrier_first"),
                    true
                );
            }
        }
        return power;
    }

    @Inject(
            method = "grantPowerToPlayer",
            at = @At("RETURN"),
            require = 1
    )
    private static void syncAcquiredPower(
        class_3222 player,
        daot.TitanPowerType power,
        class_3218 level,
        CallbackInfo callback
) {
        // Runs after every normal return of grantPowerToPlayer, so any granted power marks
        // inheritance complete and resyncs the titan menu.
        CalnoNorFirstTitanInheritance.markComplete(player);
        CalnoNorTitanMenuServer.syncMastery(player);
        CalnoNorTitanMenuServer.syncUnlocks(player);
    }

    @Inject(method = "handleEatingCompletion", at = @At("RETURN"), require = 1)
    private static void cleanup(
        class_1588 titan,
        class_1309 grabbed,
        class_3218 level,
        CallbackInfo callback
) {
        // Covers the paths where the original method returns normally; the cancelled paths above
        // clear the snapshot themselves.
        DevourSnapshot.forget(grabbed);
    }
}
