/*
 * When SmallTitanEntity's method_5749 has finished, passes the entity and the same compound to
 * FounderEffects.loadPeace.
 */
package calnonor.aot.mixin;

import daot.SmallTitanEntity;

import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderEffects;

@Mixin(value = SmallTitanEntity.class, remap = false)
public abstract class Founder187PeaceLoadMixin {
    /**
     * TAIL means loadPeace runs after the original has read the compound. require = 1 makes mixin
     * application fail if method_5749 is not found.
     */
    @Inject(method = "method_5749", at = @At("TAIL"), require = 1)
    private void founderLoadOriginalPose(class_2487 c, CallbackInfo ci) {
        FounderEffects.loadPeace((SmallTitanEntity) (Object) this, c);
    }
}
