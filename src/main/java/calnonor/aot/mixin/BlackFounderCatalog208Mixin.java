/*
 * Extends CalnoNorHeroCatalog's three static lists with BlackFounderSkin208 entries once the
 * class's static initializer has finished. @Mutable allows the final static fields to be
 * reassigned.
 */
package calnonor.aot.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.BlackFounderSkin208;
import calnonor.aot.variant.CalnoNorHeroCatalog;

@Mixin(value = CalnoNorHeroCatalog.class, remap = false)
public abstract class BlackFounderCatalog208Mixin {
    @Shadow @Final @Mutable public static List<CalnoNorHeroCatalog.Variant> VARIANTS;
    @Shadow @Final @Mutable public static List<String> IDS;
    @Shadow @Final @Mutable public static List<String> SKIN_IDS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void blackFounderCatalogue208(CallbackInfo ci) {
        // This runs once, at the end of class initialization. Each list is replaced by whatever
        // BlackFounderSkin208 returns, so code reading these fields afterward sees the new lists.
        // The three lists are extended independently of one another.
        VARIANTS = BlackFounderSkin208.variants(VARIANTS);
        IDS = BlackFounderSkin208.append(IDS);
        SKIN_IDS = BlackFounderSkin208.append(SKIN_IDS);
    }
}
