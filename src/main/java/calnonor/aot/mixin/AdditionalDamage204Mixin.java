/*
 * Passes every float returned by CalnoNorTitanDamageBalancer.modify, together with the same target
 * and damage source, through AdditionalBalance204.outgoing, whose value becomes the final result.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

@Mixin(value = CalnoNorTitanDamageBalancer.class, remap = false, priority = 400)
public abstract class AdditionalDamage204Mixin {

    @ModifyReturnValue(method = "modify", at = @At("RETURN"))
    private static float addedPhysicalAndAbilityBalance(
        float original, class_1309 target, class_1282 source, float ignored
    ) {
        // The original third argument is ignored. outgoing starts from the value modify already
        // returned.
        return AdditionalBalance204.outgoing(target, source, original);
    }
}
