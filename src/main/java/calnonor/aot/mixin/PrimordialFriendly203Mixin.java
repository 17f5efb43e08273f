/*
 * Extends CosmicFoundingLegion so that mobs managed by PrimordialLegion203 also count as managed
 * and get their forced target from PrimordialLegion203.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.skill.CosmicFoundingLegion;

@Mixin(value = CosmicFoundingLegion.class, remap = false)
public abstract class PrimordialFriendly203Mixin {

    @Inject(method = "managed", at = @At("HEAD"), cancellable = true)
    private static void primordialManaged(class_1308 mob,
                                          CallbackInfoReturnable<Boolean> callback) {
        // Only true is forced; for other mobs the original managed check still decides.
        if (PrimordialLegion203.managed(mob)) callback.setReturnValue(true);
    }

    @Inject(method = "forcedTarget", at = @At("RETURN"), cancellable = true)
    private static void primordialTarget(class_1308 mob, class_1309 current,
                                         CallbackInfoReturnable<class_1309> callback) {
        if (!PrimordialLegion203.managed(mob)) return;
        // Injected at RETURN, so PrimordialLegion203.target receives the target computed by the
        // original forcedTarget and may replace it.
        callback.setReturnValue(PrimordialLegion203.target(mob,
                callback.getReturnValue()));
    }
}
