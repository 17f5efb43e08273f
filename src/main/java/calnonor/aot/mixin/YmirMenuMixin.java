/*
 * Adds Ymir to the titan menu server in two ways: its entries are appended to the menu list once
 * the class has loaded, and ownership checks for Ymir types are answered here instead of by the
 * original method.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.ymir.YmirCatalog;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class YmirMenuMixin {
    @Shadow @Final @Mutable private static List<String> MENU_TITANS;
    /**
     * Runs at the end of static initialization, so the list already holds its original entries;
     * the field is final, which is why it is marked mutable before being reassigned.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void ymirMenu(CallbackInfo ci) { MENU_TITANS = YmirCatalog.append(MENU_TITANS); }
    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void ymirOwns(class_3222 player, String type, CallbackInfoReturnable<Boolean> cir) {
        // A Ymir type needs both the progression flag and general eligibility to hold a titan;
        // other types fall through to the original check.
        if (YmirCatalog.ymir(type)) cir.setReturnValue(ProgressionAccess1980.ymir(player) && CalnoNorTitanEligibility.canHoldTitan(player));
    }
}
