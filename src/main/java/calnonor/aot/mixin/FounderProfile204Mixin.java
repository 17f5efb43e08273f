/*
 * Replaces three stat getters of FounderCatalog.Profile with values from AdditionalBalance204 when
 * that table has an entry for the profile's id(). Each injection looks up the stats by id at the
 * head of its getter and returns the table value early. A null lookup lets the original getter run
 * unchanged.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.founders.FounderCatalog;

@Mixin(value = FounderCatalog.Profile.class, remap = false)
public abstract class FounderProfile204Mixin {

    @Shadow public abstract String id();

    @Inject(method = "health", at = @At("HEAD"), cancellable = true)
    private void calnonor$founderHealth204(CallbackInfoReturnable<Double> cir) {
        AdditionalBalance204.Stats stats = AdditionalBalance204.stats(id());
        if (stats != null) cir.setReturnValue(stats.health());
    }

    @Inject(method = "napeHits", at = @At("HEAD"), cancellable = true)
    private void calnonor$founderNeck204(CallbackInfoReturnable<Integer> cir) {
        AdditionalBalance204.Stats stats = AdditionalBalance204.stats(id());
        if (stats != null) cir.setReturnValue(stats.napeHits());
    }

    @Inject(method = "speed", at = @At("HEAD"), cancellable = true)
    private void calnonor$founderSpeed204(CallbackInfoReturnable<Double> cir) {
        AdditionalBalance204.Stats stats = AdditionalBalance204.stats(id());
        // Speed is overridden only when the table value is positive. An entry with 0.0 therefore
        // keeps the profile's own speed, while health and nape hits still come from the table.
        if (stats != null && stats.movementSpeed() > 0.0D) cir.setReturnValue(stats.movementSpeed());
    }
}
