/*
 * Makes CalnoNorProgressionCombat.isPureTitan return false at its head for entities that
 * PrimordialLegion203.summon accepts. Any other entity still runs the original body and result.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.progression.CalnoNorProgressionCombat;

@Mixin(value = CalnoNorProgressionCombat.class, remap = false)
public abstract class PrimordialReward203Mixin {
    @Inject(method = "isPureTitan", at = @At("HEAD"), cancellable = true)
    private static void primordialNoFarm(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (PrimordialLegion203.summon(entity)) cir.setReturnValue(false);
    }
}
