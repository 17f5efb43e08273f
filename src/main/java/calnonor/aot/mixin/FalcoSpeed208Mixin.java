/*
 * Redirects the RedDragonFlight.velocity call inside FalcoEntity197's advanceFlight so that the
 * same arguments are routed to FalcoFlight208.
 */
package calnonor.aot.mixin;

import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoFlight208;

@Mixin(value = FalcoEntity197.class, remap = false)
public abstract class FalcoSpeed208Mixin {
    // Added to FalcoEntity197; wing velocity is computed by FalcoFlight208.
    @Redirect(method = "advanceFlight", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/dragon/RedDragonFlight;velocity(Lnet/minecraft/class_243;FFFFFZZ)Lnet/minecraft/class_243;"))
    private class_243 falcoWingSpeed208(class_243 current, float yaw, float pitch, float forward, float side, float vertical,
                                        boolean boost, boolean offline) {
        // Arguments pass through in their original order, and the returned vector replaces what
        // the dragon calculation would have produced for the Falco's movement.
        return FalcoFlight208.velocity(current, yaw, pitch, forward, side, vertical, boost, offline);
    }
}
