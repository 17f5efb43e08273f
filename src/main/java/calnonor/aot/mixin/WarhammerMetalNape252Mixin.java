/*
 * Changes two behaviours of the Warhammer nape when its parent titan is the metal variant.
 * hasCrystalShell answers true whenever MetalHitbox249.isMetal accepts the parent. Every
 * method_5643 call is first offered to MetalNapeDamage261.handle; when it handles the call, the
 * result is forced to TRUE and the original body is skipped.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanNapeEntity;

import net.minecraft.class_1282;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.hitbox.MetalHitbox249;
import calnonor.aot.hitbox.MetalNapeDamage261;

/**
 * The method names below are used literally because remap is off, so method_5643 must match the
 * target's runtime name.
 */
@Mixin(targets = "daot.WarhammerTitanNapeEntity", remap = false)
public abstract class WarhammerMetalNape252Mixin {
    @Inject(method = "hasCrystalShell", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$metalNapeDamageable(CallbackInfoReturnable<Boolean> cir) {
        // For a non-metal parent, nothing is set and the original hasCrystalShell decides.
        if (MetalHitbox249.isMetal(((WarhammerTitanNapeEntity) (Object) this).getParentTitan())) cir.setReturnValue(true);
    }

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void calnonor$metalNapeDamage261(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // When handle returns false, the original method_5643 runs with the unchanged source and
        // amount.
        if (MetalNapeDamage261.handle((WarhammerTitanNapeEntity) (Object) this, source, amount)) cir.setReturnValue(Boolean.TRUE);
    }
}
