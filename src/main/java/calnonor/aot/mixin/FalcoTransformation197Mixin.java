/*
 * Takes over the transform handler when the player's selected titan is a Falco id, delegating to
 * FalcoTransformation197.handle and returning its result. Other selections run the original.
 * fireDannyPreshiftOnly is reached through a shadow of the target's private method.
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
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoTransformation197;

@Mixin(value = CalnoNorTitanTransformation.class, remap = false)
public abstract class FalcoTransformation197Mixin {
    @Shadow private static void fireDannyPreshiftOnly(class_3222 player, ModNetworking.ShifterType type) { throw new AssertionError(); }
    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderTransform(class_3222 player, class_3218 level, CallbackInfoReturnable<Boolean> info) {
        if (FalcoCatalog197.valid(CalnoNorTitanSelection.getSelected(player))) {
            // The Jaw preshift is passed as a callback, so FalcoTransformation197.handle decides
            // whether and when it runs.
            info.setReturnValue(FalcoTransformation197.handle(player, level, () -> fireDannyPreshiftOnly(player, ModNetworking.ShifterType.JAW)));
        }
    }
}
