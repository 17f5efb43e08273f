/*
 * Wraps YmirCatalog.cooldown so each base value is passed through CooldownPolicy212.ticks under
 * the "titan" category with the same id, and the policy's result is what callers get.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.ymir.YmirCatalog", remap = false, priority = 6000)
public abstract class YmirCooldown212Mixin {
    @WrapMethod(method = "cooldown")
    private static int cooldown212(String id, Operation<Integer> original) {
        return CooldownPolicy212.ticks("titan", id, original.call(id));
    }
}
