/*
 * Post-processes the float that CalnoNorTitanDamageBalancer.modify returns. The balancer's result
 * and the damage source go to VariantInheritedTuning239.damage, and the return value is replaced
 * only when that call yields a different number.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.settings.VariantInheritedTuning239;

@Mixin(targets = "calnonor.aot.balance.CalnoNorTitanDamageBalancer", remap = false)
public abstract class VariantInheritedDamage239Mixin {
    @Inject(method = "modify", at = @At("RETURN"), cancellable = true, remap = false)
    private static void calnonor$independentNativeDamage(class_1309 target, class_1282 source, float amount,
                                                        CallbackInfoReturnable<Float> cir) {
        // Only the source and the balancer's result reach the tuning call; target and the raw
        // amount are not passed on.
        float current = cir.getReturnValue();
        float corrected = VariantInheritedTuning239.damage(source, current);
        // When the values are equal, the balancer's return is left untouched.
        if (corrected != current) cir.setReturnValue(corrected);
    }
}
