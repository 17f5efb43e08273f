// Stand-in for the ZekeScream mod's ModNetworkingMixin: its hook into the titan mod's stealth check (founders count as hidden).
package com.zekescream.mixin;

import java.util.Set;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.zekescream.FounderOrders;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "daot.network.ModNetworking", remap = false)
public abstract class ModNetworkingMixin {
    @WrapOperation(method = "lambda$register$89", remap = false,
            at = @At(value = "INVOKE", target = "Ljava/util/Set;contains(Ljava/lang/Object;)Z"))
    private static boolean zeke$founderStealth(Set<?> set, Object key, Operation<Boolean> original) {
        return original.call(set, key) || FounderOrders.isFounder(key);
    }
}
