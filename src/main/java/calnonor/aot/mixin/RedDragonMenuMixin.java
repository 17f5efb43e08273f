/*
 * Changes the titan menu server in two places. After the class's static initialiser finishes, the
 * menu list is replaced by the list that RedDragonCatalog.append returns. Each hasTitan call is
 * checked before the original body runs, so dragon names never reach the original check.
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
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.progression1980.ProgressionAccess1980;

// Adds the dragon to the menu: the static names list is extended, and
// ownership of the dragon is decided by the dragon unlock and titan eligibility.
@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class RedDragonMenuMixin {
  @Shadow @Final @Mutable private static List<String> MENU_TITANS;

  @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
  private static void dragonMenu(CallbackInfo info) {
    // Injecting at TAIL means the original list is already built before it is passed to append.
    MENU_TITANS = RedDragonCatalog.append(MENU_TITANS);
  }

  @Inject(method = "hasTitan", at = @At("HEAD"), cancellable = true, require = 1)
  private static void dragonOwns(class_3222 player, String titan, CallbackInfoReturnable<Boolean> returnable) {
    // For any name the catalog reports as the dragon, the original hasTitan is skipped and the
    // result is the dragon unlock AND titan eligibility. All other names fall through to the
    // original check unchanged.
    if (RedDragonCatalog.dragon(titan))
      returnable.setReturnValue(ProgressionAccess1980.dragon(player) && CalnoNorTitanEligibility.canHoldTitan(player));
  }
}
