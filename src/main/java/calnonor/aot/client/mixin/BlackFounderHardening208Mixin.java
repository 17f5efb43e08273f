/*
 * Tints the hardening crystal on the Black founder's hands. At the start of each renderForBone
 * call, a flag records whether the bone is hand_l or hand_r and BlackFounderSkin208 is active for
 * the founder. Each matching method_1336 colour call in that method is then redirected. When the
 * flag is set, red, green and blue are replaced with fixed values and alpha is kept.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.client.founders.BaseFounderHardeningLayer;
import calnonor.aot.variant.BlackFounderSkin208;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Tints the hardening crystal colour on the Black founder's hand bones.
 */
@Mixin(value = BaseFounderHardeningLayer.class, remap = false)
public abstract class BlackFounderHardening208Mixin {
    @Unique
    private boolean blackFounderTint208;

    @Inject(method = "renderForBone", at = @At("HEAD"), require = 1)
    private void blackFounderMaterial208(class_4587 poseStack,
            CalnoNorFoundingTitanEntity founder, GeoBone bone, class_1921 renderType,
            class_4597 bufferSource, class_4588 buffer, float partialTick,
            int packedLight, int packedOverlay, CallbackInfo info) {
        this.blackFounderTint208 =
                (bone.getName().equals("hand_l") || bone.getName().equals("hand_r"))
                        && BlackFounderSkin208.active(founder);
    }

    /**
     * require = 0: if no matching call exists, the mixin still loads and no tint is applied.
     */
    @Redirect(method = "renderForBone", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4588;method_1336(IIII)Lnet/minecraft/class_4588;"), require = 0)
    private class_4588 blackFounderCrystal208(class_4588 buffer, int red, int green, int blue, int alpha) {
        // For example, a call with 255, 255, 255, 128 on a Black founder hand becomes 145, 151,
        // 166, 128.
        return this.blackFounderTint208
                ? buffer.method_1336(145, 151, 166, alpha)
                : buffer.method_1336(red, green, blue, alpha);
    }
}
