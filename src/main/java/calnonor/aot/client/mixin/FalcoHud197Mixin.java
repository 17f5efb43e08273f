/*
 * Lets FalcoCatalog197.hudTitan name the titan for a vehicle before
 * CalnoNorClientLoadouts.titanFromVehicle does. A non-null name is returned at once and cancels
 * that method, while null leaves its own lookup to run.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.falco.FalcoCatalog197;

@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class FalcoHud197Mixin {
    @Inject(method = "titanFromVehicle", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderHud(class_1297 vehicle, CallbackInfoReturnable<String> result) {
        String titan = FalcoCatalog197.hudTitan(vehicle);
        if (titan != null) result.setReturnValue(titan);
    }
}
