/*
 * Adds Falco ids to the titan menu and decides ownership for them. The static MENU_TITANS list is
 * replaced once, after the class initializer finishes, by the result of FalcoCatalog197.append.
 * @Mutable allows the final field to be reassigned.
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
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.progression1980.ProgressionAccess1980;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class FalcoMenu197Mixin {
    @Shadow @Mutable @Final private static List<String> MENU_TITANS;
    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderMenu(CallbackInfo info) { MENU_TITANS = FalcoCatalog197.append(MENU_TITANS); }
    @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderOwns(class_3222 player, String id, CallbackInfoReturnable<Boolean> info) {
        // A Falco id counts as owned only when ProgressionAccess1980.falco reports it and the
        // player may still hold a titan.
        if (FalcoCatalog197.valid(id)) info.setReturnValue(ProgressionAccess1980.falco(player, id) && CalnoNorTitanEligibility.canHoldTitan(player));
    }
}
