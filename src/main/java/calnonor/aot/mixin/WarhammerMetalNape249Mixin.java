/*
 * Lets MetalHitbox249.place position the Warhammer nape entity, with the eye flag false. When
 * place reports success, the default positionFromCableMidpoint is skipped.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.hitbox.MetalHitbox249;

@Mixin(targets = "daot.WarhammerTitanNapeEntity")
public abstract class WarhammerMetalNape249Mixin {
    /**
     * require = 0 keeps loading from failing if positionFromCableMidpoint is missing.
     */
    @Inject(method = "positionFromCableMidpoint", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$fixMetalHitbox249(WarhammerTitanEntity titan, CallbackInfo ci) {
        // When place returns false, the cable-midpoint placement runs unchanged.
        if (MetalHitbox249.place(this, titan, false)) ci.cancel();
    }
}
