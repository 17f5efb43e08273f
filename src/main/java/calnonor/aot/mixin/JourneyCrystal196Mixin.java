/*
 * Takes over damage for class_1511 entities tagged "crystal" by JourneyProgress196, sending hits
 * to JourneyArena196 instead of the normal damage method.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1511;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.journeys.JourneyArena196;
import calnonor.aot.journeys.JourneyProgress196;

@Mixin(value = class_1511.class, remap = false)
public abstract class JourneyCrystal196Mixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true,
            require = 1)
    private void journeyCrystalDamage(class_1282 source, float amount,
                                      CallbackInfoReturnable<Boolean> result) {
        class_1511 crystal = (class_1511)(Object)this;
        // Untagged entities return without a result, so the normal damage logic runs.
        if (!JourneyProgress196.has(crystal, "crystal")) return;
        // When field_9236 is true the result is false and crystalHit is not called; the original
        // method is skipped either way.
        result.setReturnValue(!crystal.method_37908().field_9236
                && JourneyArena196.crystalHit(crystal, source));
    }
}
