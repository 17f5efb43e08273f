/*
 * Exposes CalnoNorTitanHealthGuard.blocksRegeneration to FamilyTitanBuffs1988.
 */
package calnonor.aot.familytitan1988.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;

@Mixin(value=CalnoNorTitanHealthGuard.class, remap=false)
public interface FamilyRecoveryPolicy1988Accessor {
    /**
     * This body runs only if the invoker was never generated.
     */
    @Invoker("blocksRegeneration") static boolean blocked(class_1309 titan){ throw new AssertionError("Mixin not applied"); }
}
