/*
 * Routes client titan upgrade state through the titan point rule: sync and reset notify the rule
 * before running, and available points read as zero while the rule is off on the client.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.skill.CalnoNorClientTitanUpgrades;
import calnonor.aot.rules.TitanPointRule211;

@Mixin(value=CalnoNorClientTitanUpgrades.class,remap=false) public abstract class TitanPointClient211Mixin{
@Inject(method="sync",at=@At("HEAD"),require=1) private static void flag(String p,CallbackInfo c){TitanPointRule211.syncClient(p);}
@Inject(method="reset",at=@At("HEAD"),require=1) private static void reset(CallbackInfo c){TitanPointRule211.resetClient();}
/**
 * With the rule enabled the original method runs unchanged; the argument p plays no part in this
 * check.
 */
@Inject(method="availablePoints",at=@At("HEAD"),cancellable=true,require=1) private static void blocked(String p,CallbackInfoReturnable<Integer> cir){if(!TitanPointRule211.clientEnabled())cir.setReturnValue(0);}
}
