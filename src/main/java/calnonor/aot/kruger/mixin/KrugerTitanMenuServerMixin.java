/*
 * Extends the titan-wheel menu server for the Kruger skin. Each ServerPlayNetworking.send call
 * inside CalnoNorTitanMenuServer.send is redirected. When the payload is a SyncMenu and the player
 * has both the Kruger unlock and the "attack" titan, a rebuilt SyncMenu carries "attack_kruger" as
 * an extra wheel entry. Choosing that entry on the wheel is caught at the head of selectTitan and
 * handed to KrugerAttackTitanSkin.select.
 */
package calnonor.aot.kruger.mixin;

import java.util.LinkedHashSet;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.kruger.KrugerAttackTitanSkin;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
public abstract class KrugerTitanMenuServerMixin {
    // Adds the Kruger entry to the menu sync payload before it is sent.
    @Redirect(method = "send", at = @At(value = "INVOKE",
            target = "Lnet/fabricmc/fabric/api/networking/v1/ServerPlayNetworking;send(Lnet/minecraft/class_3222;Lnet/minecraft/class_8710;)V"),
            remap = false, require = 1)
    private static void calnonor$includeKrugerInSkinWheel(class_3222 player, class_8710 payload) {
        if (payload instanceof CalnoNorTitanMenuPayloads.SyncMenu menu
                && KrugerAttackTitanSkin.isUnlocked(player)
                && CalnoNorTitanMenuServer.hasTitan(player, "attack")) {
            // A LinkedHashSet keeps the original order and drops duplicates. For example,
            // "attack,colossal" becomes "attack,colossal,attack_kruger", and an id already listed
            // keeps its original place.
            LinkedHashSet<String> titans = new LinkedHashSet<>();
            // A null or blank list yields just "attack_kruger". Empty pieces, such as those from
            // ",,", are skipped.
            if (menu.titans() != null && !menu.titans().isBlank()) {
                for (String id : menu.titans().split(",")) if (!id.isBlank()) titans.add(id);
            }
            titans.add("attack_kruger");

            String active = menu.activeTitan();
            // The active entry switches only when Kruger is selected and "attack" is the active
            // titan; otherwise it is passed on unchanged.
            if (KrugerAttackTitanSkin.isSelected(player) && "attack".equals(active)) {
                active = "attack_kruger";
            }
            // The two progress fields are copied through untouched.
            payload = new CalnoNorTitanMenuPayloads.SyncMenu(
                    String.join(",", titans), active, menu.grishaProgress(), menu.warhammerProgress());
        }
        // Payloads that are not a SyncMenu, or that fail the checks above, are sent exactly as
        // given.
        ServerPlayNetworking.send(player, payload);
    }

    @Inject(method = "selectTitan(Lnet/minecraft/class_3222;Ljava/lang/String;)Z",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void calnonor$selectKrugerFromWheel(class_3222 player, String titanId,
                                                      CallbackInfoReturnable<Boolean> cir) {
        if ("attack_kruger".equals(titanId)) {
            // The outcome of select becomes selectTitan's result. Any other id falls through to
            // the original method.
            cir.setReturnValue(KrugerAttackTitanSkin.select(player));
        }
    }
}
