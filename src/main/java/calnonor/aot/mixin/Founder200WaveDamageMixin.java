/*
 * Passes every result of CalnoNorTitanDamageBalancer.modify through JourneyWaves200.outgoing,
 * together with the source's method_5529 entity.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.journeys.JourneyWaves200;

@Mixin(value = CalnoNorTitanDamageBalancer.class, remap = false)
public abstract class Founder200WaveDamageMixin {
    /**
     * At RETURN, getReturnValue holds the balancer's finished value, so the wave step always
     * applies after balancing.
     */
    @Inject(method = "modify", at = @At("RETURN"), cancellable = true, require = 1)
    private static void waveDamage(class_1309 target, class_1282 source, float amount,
                                   CallbackInfoReturnable<Float> cir) {
        // A null source hands null to outgoing instead of calling method_5529.
        cir.setReturnValue(JourneyWaves200.outgoing(
                source == null ? null : source.method_5529(), cir.getReturnValue()));
    }
}
