/*
 * Swaps CalnoNorTitanBalance's config loading and saving for AdditionalBalance204's own, and lets
 * AdditionalBalance204 answer stat and player-key lookups before the original methods do. The load
 * and save hooks always cancel the original body, so the shadowed CONFIG field holds whatever
 * AdditionalBalance204.load returned. The stat and key hooks override the result only when
 * AdditionalBalance204 has an entry, and otherwise fall through to the original code.
 */
package calnonor.aot.mixin;

import java.nio.file.Path;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.balance.CalnoNorTitanBalance;

@Mixin(value = CalnoNorTitanBalance.class, remap = false, priority = 500)
public abstract class AdditionalBalance204Mixin {

    @Shadow @Final private static Path CONFIG_PATH;

    @Shadow private static CalnoNorTitanBalance.BalanceConfig CONFIG;

    @Inject(method = "load", at = @At("HEAD"), cancellable = true)
    private static void additiveLoad(CallbackInfo ci) {
        // Cancelling first means the original load body never runs. CONFIG is then assigned before
        // applyToDannyConfig is called, so that call sees the newly loaded config.
        ci.cancel();
        CONFIG = AdditionalBalance204.load(CONFIG_PATH);
        CalnoNorTitanBalance.applyToDannyConfig();
    }

    @Inject(method = "save", at = @At("HEAD"), cancellable = true)
    private static void additiveSave(CallbackInfo ci) {
        ci.cancel();
        // Writes the same CONFIG object that additiveLoad assigned, to the same CONFIG_PATH it was
        // read from.
        AdditionalBalance204.save(CONFIG_PATH, CONFIG);
    }

    @Inject(method = "maxHealth", at = @At("HEAD"), cancellable = true)
    private static void addedHealth(String id, CallbackInfoReturnable<Double> cir) {
        // A null result means the id has no added stats, and the original maxHealth result is
        // kept. The three hooks below follow the same rule.
        var stats = AdditionalBalance204.stats(id);
        if (stats != null) cir.setReturnValue(stats.health());
    }

    @Inject(method = "maxStamina", at = @At("HEAD"), cancellable = true)
    private static void addedStamina(String id, CallbackInfoReturnable<Double> cir) {
        var stats = AdditionalBalance204.stats(id);
        if (stats != null) cir.setReturnValue(stats.stamina());
    }

    @Inject(method = "baseDamage", at = @At("HEAD"), cancellable = true)
    private static void addedDamage(String id, CallbackInfoReturnable<Double> cir) {
        var stats = AdditionalBalance204.stats(id);
        if (stats != null) cir.setReturnValue(stats.baseDamage());
    }

    @Inject(method = "armor", at = @At("HEAD"), cancellable = true)
    private static void addedArmor(String id, CallbackInfoReturnable<Double> cir) {
        var stats = AdditionalBalance204.stats(id);
        if (stats != null) cir.setReturnValue(stats.armor());
    }

    @Inject(method = "titanKeyForPlayer", at = @At("HEAD"), cancellable = true)
    private static void addedPlayerKey(class_3222 player, CallbackInfoReturnable<String> cir) {
        String key = AdditionalBalance204.playerKey(player);
        // An empty key means there is no override. Any non-empty key from playerKey replaces the
        // original lookup.
        if (!key.isEmpty()) cir.setReturnValue(key);
    }
}
