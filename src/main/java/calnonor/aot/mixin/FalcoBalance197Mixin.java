/*
 * Makes Falco use the Jaw Titan's balance values. titanKeyForPlayer answers "falco_jaw" for a
 * player riding a FalcoEntity197, or for one whose selected titan is a valid Falco key and who has
 * falco access. The four stat lookups then return the "jaw" entry for any valid Falco key, so
 * Falco stats follow any change to the Jaw Titan's tuning.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.progression1980.ProgressionAccess1980;

/**
 * Gives Falco the Jaw Titan's balance values.
 */
@Mixin(value = CalnoNorTitanBalance.class, remap = false)
public abstract class FalcoBalance197Mixin {
    @Inject(method = "titanKeyForPlayer", at = @At("HEAD"), cancellable = true)
    private static void falcoKey(class_3222 player, CallbackInfoReturnable<String> cir) {
        // A null player, or any player matching neither route, gets the original key logic.
        if (player == null) return;
        // Riding a Falco is enough on its own; the selection route also needs progression access.
        if (player.method_5854() instanceof FalcoEntity197
            || (FalcoCatalog197.valid(CalnoNorTitanSelection.getSelected(player)) && ProgressionAccess1980.falco(player, "falco_jaw"))) {
            cir.setReturnValue("falco_jaw");
        }
    }

    @Inject(method = "maxHealth", at = @At("HEAD"), cancellable = true)
    private static void falcoHealth(String key, CallbackInfoReturnable<Double> cir) {
        // This hook and the three below it call the same public lookup with "jaw", so the Jaw
        // Titan's value replaces whatever the Falco key would have returned.
        if (FalcoCatalog197.valid(key)) cir.setReturnValue(CalnoNorTitanBalance.maxHealth("jaw"));
    }

    @Inject(method = "maxStamina", at = @At("HEAD"), cancellable = true)
    private static void falcoStamina(String key, CallbackInfoReturnable<Double> cir) {
        if (FalcoCatalog197.valid(key)) cir.setReturnValue(CalnoNorTitanBalance.maxStamina("jaw"));
    }

    @Inject(method = "baseDamage", at = @At("HEAD"), cancellable = true)
    private static void falcoDamage(String key, CallbackInfoReturnable<Double> cir) {
        if (FalcoCatalog197.valid(key)) cir.setReturnValue(CalnoNorTitanBalance.baseDamage("jaw"));
    }

    @Inject(method = "armor", at = @At("HEAD"), cancellable = true)
    private static void falcoArmor(String key, CallbackInfoReturnable<Double> cir) {
        if (FalcoCatalog197.valid(key)) cir.setReturnValue(CalnoNorTitanBalance.armor("jaw"));
    }
}
