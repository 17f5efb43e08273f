/*
 * When the player's selected titan is a founder id, CalnoNorTitanTransformation.handle is replaced
 * by FounderTransformation.handle, and that method's boolean becomes the result. Any other
 * selection, including one that FounderCatalog.valid rejects, uses the original handler.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderTransformation;

@Mixin(value = CalnoNorTitanTransformation.class, remap = false)
public abstract class FounderTransformationMixin {
    @Shadow private static void fireDannyPreshiftOnly(class_3222 player, ModNetworking.ShifterType type) { throw new AssertionError(); }

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderTransform(class_3222 player, class_3218 world, CallbackInfoReturnable<Boolean> cir) {
        String id = CalnoNorTitanSelection.getSelected(player);
        // The runnable calls the target's private pre-shift hook with the ATTACK shifter type,
        // leaving it to FounderTransformation whether and when that hook fires.
        if (FounderCatalog.valid(id)) cir.setReturnValue(FounderTransformation.handle(player, world, () -> fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK)));
    }
}
