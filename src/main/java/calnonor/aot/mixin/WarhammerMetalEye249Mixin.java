/*
 * Lets MetalHitbox249.place position the Warhammer eye entity for its titan, with the eye flag
 * true. When place reports success, the default positionFromStaticOffset is skipped.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.hitbox.MetalHitbox249;

@Mixin(targets = "daot.WarhammerTitanEyeEntity")
public abstract class WarhammerMetalEye249Mixin {
    /**
     * require = 0 lets the mod load even if positionFromStaticOffset is absent from the target.
     */
    @Inject(method = "positionFromStaticOffset", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$fixMetalHitbox249(WarhammerTitanEntity titan, CallbackInfo ci) {
        // When place returns false, the original static-offset positioning runs as usual.
        if (MetalHitbox249.place(this, titan, true)) ci.cancel();
    }
}
