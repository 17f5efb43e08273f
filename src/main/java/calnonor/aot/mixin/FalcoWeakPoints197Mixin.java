/*
 * Hooks both weak-point entity classes, nape and eye, so that they follow a Falco titan and so
 * that sword hits on them can be forced through. After each tick, a part whose parent titan is a
 * FalcoEntity197 asks that titan to reposition it. Before damage is applied, FalcoNape247 may end
 * the hit early as accepted.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoNape247;

@Mixin(value = {AttackTitanNapeEntity.class, AttackTitanEyeEntity.class}, remap = false)
public abstract class FalcoWeakPoints197Mixin
{
    // Bound to the target classes' own getParentTitan; this abstract declaration is never
    // implemented here.
    @Shadow(remap = false)
    public abstract AttackTitanEntity getParentTitan();
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void falcoPart(CallbackInfo ci)
    {
        // Parts that are already removed are skipped. The eye flag tells positionPart which of the
        // two part kinds it is placing.
        if (getParentTitan() instanceof FalcoEntity197 falco && !((class_1297)(Object)this).method_31481())
        {
            falco.positionPart((class_1297)(Object)this, (Object)this instanceof AttackTitanEyeEntity);
        }
    }

    // With require = 0 the mixin still loads if no method matches. When allowSwordNape returns
    // true, the original damage logic is skipped and the call reports true; otherwise it runs
    // unchanged.
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$falcoSwordNape247(class_1282 source, float amount, CallbackInfoReturnable cir)
    {
        if (FalcoNape247.allowSwordNape(this, source, amount)) cir.setReturnValue(true);
    }
}
