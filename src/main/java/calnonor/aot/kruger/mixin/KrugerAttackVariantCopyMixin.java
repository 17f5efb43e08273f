/*
 * When CalnoNorAttackVariantProgress.copyTags finishes copying tags from one player object to
 * another, this also carries over the Kruger unlock by adding its tag to the new player.
 */
package calnonor.aot.kruger.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.kruger.KrugerAttackTitanSkin;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;

@Mixin(value = CalnoNorAttackVariantProgress.class, remap = false)
public abstract class KrugerAttackVariantCopyMixin {
    @Inject(method = "copyTags(Lnet/minecraft/class_3222;Lnet/minecraft/class_3222;)V",
            at = @At("TAIL"), remap = false, require = 1)
    private static void calnonor$copyKrugerUnlock(class_3222 oldPlayer, class_3222 newPlayer, CallbackInfo ci) {
        // A null player on either side makes this a no-op.
        if (oldPlayer == null || newPlayer == null) return;

        // The tag is only ever added, never removed, so a new player who already holds it keeps
        // it.
        if (KrugerAttackTitanSkin.isUnlocked(oldPlayer)) {
            newPlayer.method_5780("re_legal_attack_variant_kruger_unlocked");
        }
    }
}
