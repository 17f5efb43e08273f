/*
 * Cancels the Attack Titan's stomp effects and kicked-block spawns for a FalcoEntity197 in winged
 * form; all other Attack Titans run them normally.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.falco.FalcoEntity197;

/**
 * Cancels stomp effects and kicked blocks while Falco is in winged form.
 */
@Mixin(value = AttackTitanEntity.class, remap = false)
public abstract class FalcoAirEffects197Mixin {
    /**
     * require = 2 makes the mixin fail to apply unless both target methods are found.
     */
    @Inject(method = { "triggerStompEffects", "spawnKickedBlock" }, at = @At("HEAD"), cancellable = true, require = 2)
    private void falcoAir(CallbackInfo ci) {
        if ((Object)this instanceof FalcoEntity197 falco && falco.winged()) ci.cancel();
    }
}
