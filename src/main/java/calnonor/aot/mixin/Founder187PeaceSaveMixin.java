/*
 * At the end of class_1308's method_5652, hands the entity and compound to
 * FounderEffects.writePeace. It runs for every class_1308, while loading is hooked only on
 * SmallTitanEntity.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderEffects;

@Mixin(value = class_1308.class, remap = false)
public abstract class Founder187PeaceSaveMixin {
    /**
     * TAIL runs writePeace after the original has written, so its entries join the compound the
     * original filled.
     */
    @Inject(method = "method_5652", at = @At("TAIL"), require = 1)
    private void founderSaveOriginalAI(class_2487 c, CallbackInfo ci) {
        FounderEffects.writePeace((class_1308) (Object) this, c);
    }
}
