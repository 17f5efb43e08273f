/*
 * Changes how the colossal titan entity behaves while the cosmic compression ability is active.
 * Each hook casts `this` to the titan and hands the decision to CosmicCompressionAbility or
 * CosmicCompressionVisuals. Steam and nuke particle sends and the roar audience can be taken over
 * by the visuals class. The titan's own code runs unchanged whenever those helpers decline.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import java.util.Collection;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CosmicCompressionAbility;
import calnonor.aot.skill.CosmicCompressionVisuals;

@Mixin(value = ColossalTitanEntity.class, priority = 1100)
public abstract class CosmicCompressionEffectsMixin {
    /**
     * Hooks at RETURN, so the original result is overwritten only while charging and is otherwise
     * left as computed.
     */
    @Inject(method = "isVentingAny", at = @At("RETURN"), cancellable = true)
    private void calnonor$compressionUsesSteamAnimation(CallbackInfoReturnable<Boolean> cir) {
        if (CosmicCompressionAbility.isCharging((ColossalTitanEntity)(Object)this)) cir.setReturnValue(true);
    }

    /**
     * The hook sits just before the first call to method_1014 in performSteamEffect. Cancelling
     * there keeps the earlier part of the method and skips that call and everything after it.
     */
    @Inject(method = "performSteamEffect(Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_238;method_1014(D)Lnet/minecraft/class_238;"), cancellable = true)
    private void calnonor$steamVisualsStopBeforeCombat(boolean overheat, CallbackInfo ci) {
        if (CosmicCompressionVisuals.steamVisualOnly((ColossalTitanEntity)(Object)this)) ci.cancel();
    }

    @Inject(method = "sendSteamParticle", at = @At("HEAD"), cancellable = true)
    private void calnonor$routeCompressionSteam(class_3218 world, class_2394 type, double x, double y, double z,
                                               double vx, double vy, double vz, CallbackInfo ci) {
        // A true result means the visuals class handled the packet itself, so the titan's own send
        // is skipped; false lets it run.
        if (CosmicCompressionVisuals.steamPacket((ColossalTitanEntity)(Object)this, world, type, x, y, z, vx, vy, vz)) ci.cancel();
    }

    @Inject(method = "sendNukeParticles", at = @At("HEAD"), cancellable = true)
    private void calnonor$routeCompressionNuke(class_3218 world, class_2394 type, double x, double y, double z,
                                              int count, double sx, double sy, double sz, double speed, CallbackInfo ci) {
        // Same contract as the steam hook: true skips the original nuke particle send.
        if (CosmicCompressionVisuals.nukePacket((ColossalTitanEntity)(Object)this, world, type, x, y, z, count, sx, sy, sz, speed)) ci.cancel();
    }

    @Redirect(method = "playVentRoar", at = @At(value = "INVOKE", target = "Lnet/fabricmc/fabric/api/networking/v1/PlayerLookup;tracking(Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;)Ljava/util/Collection;"))
    private Collection<class_3222> calnonor$nearbyRoarViewers(class_3218 world, class_2338 pos) {
        Collection<class_3222> viewers = CosmicCompressionVisuals.roarViewers((ColossalTitanEntity)(Object)this);
        // Null means no override and falls back to the usual tracking lookup. A non-null
        // collection replaces it outright, even when empty, in which case no player is targeted.
        return viewers == null ? PlayerLookup.tracking(world, pos) : viewers;
    }
}
