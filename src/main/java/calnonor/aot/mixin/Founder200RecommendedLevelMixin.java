/*
 * For a FounderEntity, recommendedLevel(class_1297) of CalnoNorProgressionCombat returns the
 * founder profile's level and skips its own calculation. Other entities get the original result.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.progression.CalnoNorProgressionCombat;

@Mixin(value = CalnoNorProgressionCombat.class, remap = false)
public abstract class Founder200RecommendedLevelMixin {
    /**
     * The full descriptor selects the overload that takes class_1297, so any other
     * recommendedLevel overload is left alone.
     */
    @Inject(method = "recommendedLevel(Lnet/minecraft/class_1297;)I", at = @At("HEAD"),
            cancellable = true, require = 1)
    private static void founderLevel(class_1297 e, CallbackInfoReturnable<Integer> cir) {
        if (e instanceof FounderEntity f) cir.setReturnValue(f.profile().level());
    }
}
