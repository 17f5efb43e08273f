package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialProtection209;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;

@Mixin(value = CosmicFoundingFriendlyFire.class, remap = false)
public abstract class PrimordialOwnerFriendly209Mixin {

    @Inject(method = "friendly", at = @At("HEAD"), cancellable = true,
            require = 1)
    private static void primordialOwnerFriendly209(class_1297 source,
                                                   class_1297 target,
                                                   CallbackInfoReturnable<Boolean> result) {
        // This can only force true; when PrimordialProtection209 declines, the original friendly
        // logic decides with the same source and target. friendly takes the protected entity
        // first and the legion unit second.
        if (PrimordialProtection209.friendly(target, source)) {
            result.setReturnValue(true);
        }
    }
}
