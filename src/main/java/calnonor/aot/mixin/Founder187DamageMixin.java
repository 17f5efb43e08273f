/*
 * Wraps method_5643 of class_1309. If FounderEffects.pacified accepts the source's method_5529,
 * the method returns false without running the original. Otherwise the original runs with the
 * amount rewritten by FounderEffects.incoming.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.founders.FounderEffects;

@Mixin(value = class_1309.class, remap = false)
public abstract class Founder187DamageMixin {
    @WrapMethod(method = "method_5643")
    private boolean founderProtection(class_1282 source, float amount, Operation<Boolean> original) {
        if (source != null && FounderEffects.pacified(source.method_5529())) return false;
        // A null source skips the pacified test but still reaches incoming and the original.
        return original.call(source,
                FounderEffects.incoming((class_1309) (Object) this, source, amount));
    }
}
