/*
 * Lets JourneyPlacement196 override two ParadisRelicPlacement checks, isRelic and allowed, before
 * they run. Each override returns a Boolean where null means no opinion. A non-null value becomes
 * the result and skips the original check. A null value leaves the original to decide.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_7138;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.journeys.JourneyPlacement196;
import calnonor.aot.structures.ParadisRelicPlacement;

@Mixin(value = ParadisRelicPlacement.class, remap = false)
public abstract class JourneyPlacement196Mixin {

    @Inject(method = "isRelic", at = @At("HEAD"), cancellable = true,
            require = 1)
    private static void journeyRelic(class_2960 id,
                                     CallbackInfoReturnable<Boolean> result) {
        // A Boolean rather than boolean, so null can stand for deferring to
        // ParadisRelicPlacement's own test.
        Boolean relic = JourneyPlacement196.relicOverride(id);
        if (relic != null) result.setReturnValue(relic);
    }

    @Inject(method = "allowed", at = @At("HEAD"), cancellable = true,
            require = 1)
    private static void journeyTerrain(class_2960 id, class_1936 level,
                                       class_2794 generator,
                                       class_1923 chunk,
                                       class_7138 structures,
                                       CallbackInfoReturnable<Boolean> result) {
        // Every argument of allowed is forwarded, so the override sees the same level, generator,
        // chunk and structure data.
        Boolean allowed = JourneyPlacement196.allowedOverride(id, level, generator, chunk, structures);
        if (allowed != null) {
            result.setReturnValue(allowed);
        }
    }
}
