/*
 * Gives the listed titan and creature classes their health and nape-hit values from
 * AdditionalBalance204 whenever it has stats for the entity. Each hook looks up stats for this
 * entity and leaves the original method alone when the lookup returns null. With require = 0, a
 * class that lacks one of the three target methods is skipped for that hook without failing.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = {
    AttackTitanEntity.class,
    ArmoredTitanEntity.class,
    FemaleTitanEntity.class,
    WarhammerTitanEntity.class,
    BeastTitanEntity.class,
    ColossalTitanEntity.class,
    TestShifterTitanEntity.class,
    FoundingTitanEntity.class,
    OriginalTitanEntity.class,
    FourArmsTitanEntity.class,
    OsseousTitanEntity.class,
    VulcanTitanEntity.class,
    FemaleArmoredTitanEntity.class,
    FemalePlatinumTitanEntity.class,
    PlatinumArmoredTitanEntity.class,
    WarTridentTitanEntity.class,
    RedDragonEntity.class,
    YmirEntity.class,
    FalcoEntity197.class,
    FounderEntity.class
}, remap = false, priority = 400)
public abstract class AdditionalHealth204Mixin {

    @Inject(method = "getConfigHealth", at = @At("HEAD"), cancellable = true, require = 0)
    private void addedNativeHealth(CallbackInfoReturnable<Double> cir) {
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of the entity. At runtime, this is the target entity.
        var stats = AdditionalBalance204.stats((class_1297) (Object) this);
        if (stats != null) cir.setReturnValue(stats.health());
    }

    @Inject(method = "getHealthMultiplier", at = @At("HEAD"), cancellable = true, require = 0)
    private void addedFinalHealth(CallbackInfoReturnable<Double> cir) {
        // When stats exist, the multiplier is forced to 1.0, so any value scaled by it stays at
        // stats.health(). For example, 200 stays 200 instead of becoming 300 under a 1.5
        // multiplier.
        if (AdditionalBalance204.stats((class_1297) (Object) this) != null) {
            cir.setReturnValue(1.0D);
        }
    }

    @Inject(method = "getConfigNapeHits", at = @At("HEAD"), cancellable = true, require = 0)
    private void addedNativeNeck(CallbackInfoReturnable<Integer> cir) {
        var stats = AdditionalBalance204.stats((class_1297) (Object) this);
        // Nape hits come from the same stats record as health, so both overrides apply to exactly
        // the same entities.
        if (stats != null) cir.setReturnValue(stats.napeHits());
    }
}
