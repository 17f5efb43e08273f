/*
 * Suppresses the shifter ability HUD callback whenever the player's vehicle maps to a titan name
 * in CalnoNorClientLoadouts. The hook cancels at HEAD, so none of the original drawing runs in
 * that case.
 */
package calnonor.aot.client.mixin;

import daot.ShifterAbilityHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;

@Environment(EnvType.CLIENT)
@Mixin(value = ShifterAbilityHUD.class, remap = false)
public abstract class CalnoNorEmptyAbilityHudMixin {
    @Inject(method = "lambda$register$0", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$hideOriginal(class_332 g, class_9779 dt, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // With no field_1724 or a null method_5854 result, the original HUD draws unchanged.
        if (mc.field_1724 == null || mc.field_1724.method_5854() == null) return;
        // The name is tested with isBlank. An empty or whitespace-only name lets the original HUD
        // draw; any other name cancels it.
        String titan = CalnoNorClientLoadouts.titanFromVehicle(mc.field_1724.method_5854());
        if (!titan.isBlank()) ci.cancel();
    }
}
