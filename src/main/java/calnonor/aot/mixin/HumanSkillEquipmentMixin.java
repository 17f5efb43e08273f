/*
 * Sends the human skill system's gear lookup, gas checks and gas consumption through
 * HumanSkillEquipment. The gear lookup is replaced entirely: its handler always sets a return
 * value at HEAD, so the original body never runs. The hasGas and consumeGas calls inside the six
 * skill-start methods are redirected, with the same arguments, to matching HumanSkillEquipment
 * methods.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.humanskills.HumanSkillEquipment;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false)
public abstract class HumanSkillEquipmentMixin {
    @Inject(method = "equippedOdmGear", at = @At("HEAD"), cancellable = true, require = 1)
    private static void calnonor$compatibleGear(class_3222 player, CallbackInfoReturnable<class_1799> cir) {
        cir.setReturnValue(HumanSkillEquipment.gear(player));
    }

    /**
     * require = 6 means at least six hasGas call sites across these methods must be redirected, or
     * applying the mixin fails.
     */
    @Redirect(method = {"beginNapeCut", "beginTendonCut", "beginExterminationSpin", "beginMultiNapeCut", "beginAckermanSpin", "beginLightningDash"},
        at = @At(value = "INVOKE", target = "Ldaot/ODMGearItem;hasGas(Lnet/minecraft/class_1799;Lnet/minecraft/class_1657;)Z"),
        require = 6)
    private static boolean calnonor$compatibleHasGas(class_1799 stack, class_1657 player) {
        return HumanSkillEquipment.hasGas(stack, player);
    }

    /**
     * As above, at least six consumeGas call sites must match. The returned boolean is passed back
     * to each skill method in place of the original result.
     */
    @Redirect(method = {"beginNapeCut", "beginTendonCut", "beginExterminationSpin", "beginMultiNapeCut", "beginAckermanSpin", "beginLightningDash"},
        at = @At(value = "INVOKE", target = "Ldaot/ODMGearItem;consumeGas(Lnet/minecraft/class_1799;ILnet/minecraft/class_1657;)Z"),
        require = 6)
    private static boolean calnonor$compatibleConsumeGas(class_1799 stack, int amount, class_1657 player) {
        return HumanSkillEquipment.consumeGas(stack, amount, player);
    }
}
