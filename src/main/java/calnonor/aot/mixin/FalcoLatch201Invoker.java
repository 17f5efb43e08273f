/*
 * Exposes TestShifterTitanEntity's unlatch method so that other code can call it through this
 * interface.
 */
package calnonor.aot.mixin;

import daot.TestShifterTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = TestShifterTitanEntity.class, remap = false)
public interface FalcoLatch201Invoker {
    @Invoker("unlatch")
    void calnonor201$unlatch();
}
