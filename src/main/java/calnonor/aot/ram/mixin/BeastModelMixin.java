/*
 * Redirects the beast model's animation file lookup. When RamPresentation supplies a resource,
 * which it does for ram beasts, that resource is returned before the original method runs; null
 * leaves the default lookup in place.
 */
package calnonor.aot.ram.mixin;

import daot.BeastTitanEntity;
import daot.BeastTitanModel;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ram.RamPresentation;

@Mixin(value = BeastTitanModel.class, remap = false, priority = 1700)
abstract class BeastModelMixin {
    @Inject(method = "getAnimationResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void calnonor$ramAnimations(BeastTitanEntity beast, CallbackInfoReturnable<class_2960> source) {
        class_2960 animation = RamPresentation.animationResource(beast);
        if (animation != null) {
            source.setReturnValue(animation);
        }
    }
}
