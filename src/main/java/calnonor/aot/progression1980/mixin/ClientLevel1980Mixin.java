/*
 * Makes the client-side meetsLevel return true for every id while the synced rule is off,
 * answering at the method head before its own logic runs. While the rule is on, the original
 * method runs unchanged.
 */
package calnonor.aot.progression1980.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.progression1980.ProgressionRuleClient1980;

@Mixin(value = CalnoNorClientTitanProgression.class, remap = false)
public abstract class ClientLevel1980Mixin {
    @Inject(method = "meetsLevel", at = @At("HEAD"), cancellable = true, require = 1)
    private static void access(final String id, final CallbackInfoReturnable<Boolean> returnable) {
        if (!ProgressionRuleClient1980.enabled()) returnable.setReturnValue(true);
    }
}
