/*
 * Cancels damage to AttackTitanEntity when JourneyArena196 judges it and the source's method_5529
 * entity friendly, returning false in place of the damage call.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.journeys.JourneyArena196;

@Mixin(value = AttackTitanEntity.class, remap = false)
public abstract class JourneyFounder196Mixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true,
            require = 1)
    private void journeyAllyDamage(class_1282 source, float amount,
                                   CallbackInfoReturnable<Boolean> result) {
        // When friendly is false nothing is set and the original method runs unchanged.
        if (JourneyArena196.friendly((class_1297)(Object)this,
                source.method_5529())) result.setReturnValue(false);
    }
}
