package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorTitanTransformation;

/** The titan mod's shift goes to the titan picked on the titan menu first; its own shift runs only when that leaves it. */
@Mixin(value = ModNetworking.class, remap = false)
public abstract class CustomTitanShiftMixin {
    @Inject(method = "forceShiftPlayer", at = @At("HEAD"), cancellable = true)
    private static void calnonor$selectedTitanShift(class_3222 player, CallbackInfo ci) {
        if (player != null && CalnoNorTitanTransformation.handle(player, player.method_51469())) ci.cancel();
    }
}
