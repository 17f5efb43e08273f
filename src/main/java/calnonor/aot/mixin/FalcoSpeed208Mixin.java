package calnonor.aot.mixin;

import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoFlight208;

@Mixin(value = FalcoEntity197.class, remap = false)
public abstract class FalcoSpeed208Mixin {
    // Added to FalcoEntity197; wing velocity is computed by FalcoFlight208.
    private class_243 falcoWingSpeed208(class_243 old, float strafe, float forward, float up, float yRot, float xRot,
                                        boolean gliding, boolean diving) {
        // All arguments pass through unchanged, so flight tuning belongs in
        // FalcoFlight208.velocity.
        return FalcoFlight208.velocity(old, strafe, forward, up, yRot, xRot, gliding, diving);
    }
}
