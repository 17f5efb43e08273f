/*
 * Gives the "attack_kruger" skin-wheel entry a translated display name; every other name falls
 * through to the screen's own naming.
 */
package calnonor.aot.kruger.client.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanScreen;

@Mixin(value = CalnoNorTitanScreen.class, remap = false)
public abstract class KrugerSkinWheelNameMixin {
    @Inject(method = "displayName(Ljava/lang/String;)Ljava/lang/String;", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$krugerDisplayName(String name, CallbackInfoReturnable<String> info) {
        // The key is resolved to a plain string at call time, so it follows the client's current
        // language.
        if ("attack_kruger".equals(name)) {
            info.setReturnValue(class_2561.method_43471("titan.calnonor.attack_kruger").getString());
        }
    }
}
