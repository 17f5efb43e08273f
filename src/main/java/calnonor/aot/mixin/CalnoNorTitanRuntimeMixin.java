/*
 * Runs CalnoNorTitanRuntimeStats.tick on ShifterTitan instances at the end of method_5773 on
 * class_1309.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorTitanRuntimeStats;

@Mixin(class_1309.class)
public abstract class CalnoNorTitanRuntimeMixin {
    /**
     * With require = 0, a missing method_5773 leaves the hook unapplied instead of failing.
     */
    @Inject(method = {"method_5773"}, at = {@At("TAIL")}, require = 0)
    private void calnonor$applyTitanRuntimeStats(CallbackInfo info) {
        // Casting through Object compiles because the mixin class does not extend class_1309.
        class_1309 self = (class_1309) (Object) this;
        // Titans only, and only on the server side
        if (self instanceof ShifterTitan && !self.method_37908().field_9236) {
            CalnoNorTitanRuntimeStats.tick(self);
        }
    }
}
