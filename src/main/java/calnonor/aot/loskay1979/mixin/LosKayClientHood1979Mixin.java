/*
 * Makes the client-side hood check of daot.HoodTracker return true when either its own check or
 * RoyalHoodState reports the hood as up for the given player UUID.
 */
package calnonor.aot.loskay1979.mixin;

import cn.blockforge.royalattire.RoyalHoodState;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Also reports Royal Attire's client hood state through the daot hood tracker.
 */
@Pseudo
@Mixin(targets = "daot.HoodTracker", remap = false)
public abstract class LosKayClientHood1979Mixin {
    @WrapMethod(method = "isHoodUpClient", remap = false)
    private static boolean calnonor$clientRoyalHood(UUID uuid,
                                                   Operation<Boolean> original) {
        // The original check runs first, and Royal Attire's state is consulted only when it
        // answers false.
        return original.call(uuid)
                || RoyalHoodState.isHoodUpClient(uuid);
    }
}
