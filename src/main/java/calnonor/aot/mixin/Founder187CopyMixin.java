/*
 * When FounderProgress.copy ends, moves entries of method_5752 that start with
 * calnonor_founder_cd187: from the previous entity to the current one. Matching current entries go
 * to method_5738, then matching previous entries go to method_5780.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderProgress;

@Mixin(value = FounderProgress.class, remap = false)
public abstract class Founder187CopyMixin {
    @Inject(method = "copy", at = @At("TAIL"), require = 1)
    private static void founderCopyCooldowns(class_3222 previous, class_3222 current, CallbackInfo ci) {
        // A null on either side, or the same object on both sides, leaves the copy unchanged.
        if (previous == null || current == null || previous == current) return;
        String p = "calnonor_founder_cd187:";
        // toList collects the matches first, so forEach runs over a new list and not over the
        // collection method_5752 returned.
        current.method_5752().stream().filter(t -> t.startsWith(p)).toList().forEach(current::method_5738);
        previous.method_5752().stream().filter(t -> t.startsWith(p)).toList().forEach(current::method_5780);
    }
}
