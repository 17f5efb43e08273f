/*
 * Adds founder ids to the titan menu and answers ownership checks for them. After
 * CalnoNorTitanMenuServer's static initializer ends, MENU_TITANS is replaced with
 * FounderCatalog.append's result. hasTitan for a founder id is true only when both
 * ProgressionAccess1980.founder and canHoldTitan pass.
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
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.progression1980.ProgressionAccess1980;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class FounderMenuMixin {
    @Shadow @Final @Mutable private static List<String> MENU_TITANS;

    /**
     * Running at the end of <clinit> means the original list already exists when append receives
     * it.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderMenu(CallbackInfo ci) {
        MENU_TITANS = FounderCatalog.append(MENU_TITANS);
    }

    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderOwns(class_3222 player, String titan,
                                    CallbackInfoReturnable<Boolean> cir) {
        // Ids that are not founders fall through to the original hasTitan.
        if (FounderCatalog.valid(titan))
            cir.setReturnValue(ProgressionAccess1980.founder(player, titan)
                    && CalnoNorTitanEligibility.canHoldTitan(player));
    }
}
