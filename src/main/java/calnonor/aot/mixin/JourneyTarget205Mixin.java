/*
 * Stops mobs tagged "actor" by JourneyProgress196 from targeting entities JourneyArena196 deems
 * friendly, clearing their target instead.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.journeys.JourneyArena196;
import calnonor.aot.journeys.JourneyProgress196;

@Mixin(value = class_1308.class, remap = false)
public abstract class JourneyTarget205Mixin {

    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true)
    private void encounterTarget(class_1309 target, CallbackInfo callback) {
        class_1308 mob = (class_1308)(Object)this;
        if (target == null || !JourneyProgress196.has(mob, "actor")
                || !JourneyArena196.friendly(mob, target)) return;
        // Calling method_5980 with null re-enters this injector, which returns at once on the null
        // check, so the recursion ends after one level.
        mob.method_5980(null);
        callback.cancel();
    }
}
