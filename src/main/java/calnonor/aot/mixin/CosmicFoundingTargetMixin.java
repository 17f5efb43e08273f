/*
 * Lets the founding legion override a mob's new target, and discards cosmic summons that the
 * legion no longer manages.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingLegion;
import calnonor.aot.skill.CosmicFoundingUnits;

@Mixin(value = class_1308.class, remap = false)
public abstract class CosmicFoundingTargetMixin {
    @ModifyVariable(method = "method_5980", at = @At("HEAD"), argsOnly = true)
    private class_1309 calnonor$legionTarget(class_1309 value) {
        // The legion may swap the argument before the original setter uses it.
        return CosmicFoundingLegion.forcedTarget((class_1308)(Object)this, value);
    }

    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$orphanLegion(CallbackInfo ci) {
        class_1308 self = (class_1308)(Object)this;
        // Nothing happens when field_9236 is true, for non-summons, or for managed summons. An
        // unmanaged summon is discarded and its tick cancelled.
        if (self.method_37908().field_9236 || !CosmicAbilitySystem.isSummon(self)
            || CosmicFoundingLegion.managed(self)) return;
        CosmicFoundingUnits.discard(self);
        ci.cancel();
    }
}
