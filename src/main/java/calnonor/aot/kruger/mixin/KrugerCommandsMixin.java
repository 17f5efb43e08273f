/*
 * Adds a "kruger" skin to CalnoNorCommands. Each HEAD injection tests for "kruger" and, on a
 * match, sets a return value, which cancels the original method; any other name falls through to
 * the original code unchanged. commandSkinNames gets "kruger" appended to its result. The
 * selected-state check inside skinStatus is redirected so that Kruger's state comes from
 * KrugerAttackTitanSkin. Command results use 1 for success and 0 for failure.
 */
package calnonor.aot.kruger.mixin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.PrimordialCommand277;
import calnonor.aot.CalnoNorCommands;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.kruger.KrugerAttackTitanSkin;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class KrugerCommandsMixin {
    @Inject(method = "commandSkinNames()Ljava/util/List;", at = @At("RETURN"),
            cancellable = true, remap = false, require = 1)
    private static void calnonor$addKrugerSkinSuggestion(CallbackInfoReturnable<List<String>> cir) {
        // Works on a copy, so the list returned by the original method is never modified in place.
        List<String> names = new ArrayList<>((Collection<String>) cir.getReturnValue());
        // The contains check keeps "kruger" from being listed twice if the original list already
        // includes it.
        if (!names.contains("kruger")) names.add("kruger");
        cir.setReturnValue(names);
    }

    @Inject(method = "isCommandSkin(Ljava/lang/String;)Z", at = @At("HEAD"),
            cancellable = true, remap = false, require = 1)
    private static void calnonor$recognizeKrugerAsSkin(String skin, CallbackInfoReturnable<Boolean> cir) {
        if ("kruger".equals(skin)) cir.setReturnValue(true);
    }

    @Inject(method = "unlockSkin(Lnet/minecraft/class_2168;Lnet/minecraft/class_3222;Ljava/lang/String;)I",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$unlockKruger(class_2168 source, class_3222 player, String skin,
                                             CallbackInfoReturnable<Integer> cir) {
        // For any other skin no return value is set, so the original unlockSkin runs as normal.
        if (!"kruger".equals(skin)) return;

        // An ineligible player gets an error message and result 0, and nothing is granted.
        if (!CalnoNorTitanEligibility.requireEligible(player)) {
            source.method_9213(class_2561.method_43470("This player is not eligible to unlock Titan skins."));
            cir.setReturnValue(0);
            return;
        }

        // grant reports whether the unlock is new. The menu is resynced in either case so the
        // wheel reflects the unlock.
        boolean added = KrugerAttackTitanSkin.grant(player);
        CalnoNorTitanMenuServer.calnonor$primordialSyncMenu(player);
        String playerName = player.method_5477().getString();
        // The flag only picks which message is shown: a fresh unlock and an existing one both
        // count as success and return 1.
        source.method_9226(() -> class_2561.method_43469(
                added ? "message.calnonor.attack_kruger_unlock_success" :
                        "message.calnonor.attack_kruger_unlock_existing",
                playerName), true);
        cir.setReturnValue(1);
    }

    @Inject(method = "selectSkin(Lnet/minecraft/class_2168;Lnet/minecraft/class_3222;Ljava/lang/String;)I",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$selectKruger(class_2168 source, class_3222 player, String skin,
                                             CallbackInfoReturnable<Integer> cir) {
        if (!"kruger".equals(skin)) return;
        // A failed select reports the failure message and returns 0. Unlike unlockSkin, there is
        // no eligibility check before it.
        if (!KrugerAttackTitanSkin.select(player)) {
            source.method_9213(class_2561.method_43471("message.calnonor.attack_kruger_select_failed"));
            cir.setReturnValue(0);
            return;
        }
        String playerName = player.method_5477().getString();
        source.method_9226(() -> class_2561.method_43469(
                "message.calnonor.attack_kruger_select_success", playerName), true);
        cir.setReturnValue(1);
    }

    @Inject(method = "skinUnlocked(Lnet/minecraft/class_3222;Ljava/lang/String;)Z",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$krugerUnlockedStatus(class_3222 player, String skin,
                                                     CallbackInfoReturnable<Boolean> cir) {
        // Kruger's unlocked state comes only from KrugerAttackTitanSkin.isUnlocked, never from the
        // original method.
        if ("kruger".equals(skin)) cir.setReturnValue(KrugerAttackTitanSkin.isUnlocked(player));
    }

    @Inject(method = "skinName(Ljava/lang/String;)Lnet/minecraft/class_5250;",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$krugerSkinName(String skin, CallbackInfoReturnable<class_5250> cir) {
        if ("kruger".equals(skin)) cir.setReturnValue(class_2561.method_43471("titan.calnonor.attack_kruger"));
    }

    /**
     * Only the statusSelected call inside skinStatus is replaced. For "kruger" the unlocked
     * argument is ignored, and every other skin is passed straight through to
     * PrimordialCommand277.
     */
    @Redirect(method = "skinStatus", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/PrimordialCommand277;statusSelected(Lnet/minecraft/class_3222;Ljava/lang/String;Z)Z"),
            remap = false, require = 1)
    private static boolean calnonor$krugerStatusSelected(class_3222 player, String skin, boolean unlocked) {
        return "kruger".equals(skin)
                ? KrugerAttackTitanSkin.isSelected(player)
                : PrimordialCommand277.statusSelected(player, skin, unlocked);
    }
}
