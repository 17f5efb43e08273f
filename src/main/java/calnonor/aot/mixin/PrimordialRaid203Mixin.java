/*
 * Short-circuits RaidManager.isExternalPureTitan. When PrimordialLegion203.summon accepts the
 * entity, the check returns false before its body runs. Any other entity goes through the original
 * check unchanged.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.RaidManager;
import calnonor.aot.founding.PrimordialLegion203;

@Mixin(value = RaidManager.class, remap = false)
public abstract class PrimordialRaid203Mixin {
    @Inject(method = "isExternalPureTitan", at = @At("HEAD"), cancellable = true)
    private static void primordialAllowedAlly(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (PrimordialLegion203.summon(entity)) cir.setReturnValue(false);
    }
}
