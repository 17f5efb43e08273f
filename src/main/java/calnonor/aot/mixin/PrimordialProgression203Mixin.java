/*
 * Fixes the kill requirement for the primordial legion skill in CalnoNorTitanProgression, skipping
 * its own calculation for that skill id.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = CalnoNorTitanProgression.class, remap = false, priority = 4000)
public abstract class PrimordialProgression203Mixin {

    @Inject(method = "skillKillRequirement", at = @At("HEAD"),
            cancellable = true)
    private static void primordialMastery(String titan, String skill,
                                          CallbackInfoReturnable<Integer> callback) {
        if ("founding.primordial_legion".equals(skill)) {
            // Base titans get 0 and all others get -1; how -1 is read is up to callers of
            // skillKillRequirement.
            callback.setReturnValue(PrimordialLegion203.base(titan) ? 0 : -1);
        }
    }
}
