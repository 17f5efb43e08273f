/*
 * Charges the throwing player through BeastRockStamina241.onSuccessfulThrow each time
 * CalnoNorBeastColossalPowers.throwHeld goes on to call BeastTitanEntity.triggerThrow. The target
 * class is named by string rather than by class reference.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.settings.BeastRockStamina241;

@Mixin(targets = "calnonor.aot.skill.CalnoNorBeastColossalPowers", remap = false)
public abstract class BeastRockStamina241Mixin {

    @Inject(
        method = "throwHeld",
        at = @At(
            value = "INVOKE",
            target = "Ldaot/BeastTitanEntity;triggerThrow()V",
            shift = At.Shift.AFTER,
            remap = false
        ),
        remap = false
    )
    private static void calnonor$rockCost(class_3222 player, ColossalTitanEntity self, CallbackInfoReturnable<Boolean> cir) {
        // Shift.AFTER puts the charge right after triggerThrow returns. A throwHeld call that
        // never reaches triggerThrow charges nothing.
        BeastRockStamina241.onSuccessfulThrow(player);
    }
}
