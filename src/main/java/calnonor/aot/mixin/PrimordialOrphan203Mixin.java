/*
 * Removes PrimordialLegion203 summons that it no longer manages, at the head of each mob tick.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founding.PrimordialLegion203;

@Mixin(value = class_1308.class, remap = false, priority = 2000)
public abstract class PrimordialOrphan203Mixin {

    // Server side: drop legion summons that are no longer managed
    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void primordialOrphan(CallbackInfo callback) {
        class_1308 mob = (class_1308)(Object)this;
        // There are three exits: field_9236 is true, the mob is not a summon, or the summon is
        // still managed. Only an unmanaged summon with field_9236 false is discarded.
        if (mob.method_37908().field_9236
                || !PrimordialLegion203.summon(mob)
                || PrimordialLegion203.managed(mob)) return;
        PrimordialLegion203.discard(mob);
        // Cancelling skips the rest of the tick for the discarded mob.
        callback.cancel();
    }
}
