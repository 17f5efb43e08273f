/*
 * Cancels DannysAotClient.isRawKeyDown at its head with false whenever
 * FamilyTitanClient1987.blockNative says the key should be hidden.
 */
package calnonor.aot.familytitan1987.mixin;

import daot.DannysAotClient;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.familytitan1987.FamilyTitanClient1987;

/// Reports blocked titan-mode bindings as released to the native raw key check.
@Mixin(value = DannysAotClient.class, remap = false, priority = 8000)
public abstract class FamilyNativeKeys1987Mixin {
    /**
     * Cancels only on true; otherwise the native check runs unchanged, so this can turn a key from
     * down to up but never from up to down.
     */
    @Inject(method = "isRawKeyDown", at = @At("HEAD"), cancellable = true, require = 1)
    private static void route(class_304 key,
            CallbackInfoReturnable<Boolean> callback) {
        if (FamilyTitanClient1987.blockNative(class_310.method_1551(), key)) {
            callback.setReturnValue(false);
        }
    }
}
