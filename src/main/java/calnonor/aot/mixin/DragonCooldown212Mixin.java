/*
 * Passes each value returned by RedDragonCatalog.cooldown through CooldownPolicy212 under the
 * "titan" category, keyed by the ability name.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.dragon.RedDragonCatalog", remap = false, priority = 6000)
public abstract class DragonCooldown212Mixin {
    @WrapMethod(method = "cooldown")
    private static int cooldown212(String ability, Operation<Integer> original) {
        return CooldownPolicy212.ticks("titan", ability, original.call(ability));
    }
}
