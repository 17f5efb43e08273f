/*
 * Hooks RuleMenuClient210 from the main Re-Legal mod. When open(class_310) starts, the client is
 * handed to OverlyReturn297.remember. In receive and finishChanges, the parent screen from
 * ConfigNavigation1980.takeRulesParent passes through OverlyReturn297.takeOnClose, and its result
 * is used instead. Every injection uses require 0, so a renamed method or call site leaves that
 * hook out.
 */
package calnonor.occompat;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.ocbridge.OverlyReturn297;

@Mixin(targets = "calnonor.aot.client.rules.RuleMenuClient210", remap = false)
public abstract class OverlyRuleReturn297Mixin {
    /**
     * HEAD runs this before the menu's own open logic.
     */
    @Inject(method = "open(Lnet/minecraft/class_310;)V", at = @At(value = "HEAD", remap = false), remap = false, require = 0)
    private static void calnonor$ocRememberOpen(class_310 client, CallbackInfo callback) { OverlyReturn297.remember(client); }

    /**
     * takeOnClose gets the parent that takeRulesParent returned. Its result is used in place of
     * that parent.
     */
    @ModifyExpressionValue(method = "receive", at = @At(value = "INVOKE", target = "Lcalnonor/aot/config1980/ConfigNavigation1980;takeRulesParent()Lnet/minecraft/class_437;", remap = false), remap = false, require = 0)
    private static class_437 calnonor$ocAfterSave(class_437 normal) { return OverlyReturn297.takeOnClose(normal); }

    /**
     * This is the same rewrite as in receive, so both call sites go through the one
     * OverlyReturn297 method.
     */
    @ModifyExpressionValue(method = "finishChanges", at = @At(value = "INVOKE", target = "Lcalnonor/aot/config1980/ConfigNavigation1980;takeRulesParent()Lnet/minecraft/class_437;", remap = false), remap = false, require = 0)
    private static class_437 calnonor$ocAfterCancel(class_437 normal) { return OverlyReturn297.takeOnClose(normal); }
}
