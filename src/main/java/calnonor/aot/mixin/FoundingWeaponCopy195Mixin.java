/*
 * After FounderProgress.copy carries founder progress from the old player object to the new one,
 * WarhammerArsenal195.copy runs on the same pair. Arsenal state is therefore carried over within
 * the same call, after the original body.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderProgress;
import calnonor.aot.founders.WarhammerArsenal195;

@Mixin(value = FounderProgress.class, remap = false)
public abstract class FoundingWeaponCopy195Mixin {
    @Inject(method = "copy", at = @At("TAIL"))
    private static void calnonor$weaponCopy195(class_3222 oldPlayer, class_3222 newPlayer, CallbackInfo ci) {
        WarhammerArsenal195.copy(oldPlayer, newPlayer);
    }
}
