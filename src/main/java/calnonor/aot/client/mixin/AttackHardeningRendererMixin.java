/*
 * Makes two changes to AttackTitanRenderer. After construction it adds an AttackHardeningLayer to
 * each renderer. Inside actuallyRender it overrides the result of isTransitioning, forcing false
 * whenever AttackHardeningAppearance.nativeModel accepts the renderer's own geo model for that
 * titan. The remaining rendering code is untouched.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.AttackTitanEntity;
import daot.AttackTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.hardening.AttackHardeningAppearance;
import calnonor.aot.client.hardening.AttackHardeningLayer;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Adds the hardening layer to the native attack titan renderer and ignores the transition
 * check while the native model renders the entity.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanRenderer.class, remap = false, priority = 3000)
public abstract class AttackHardeningRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void calnonor$currentAttackLayer(class_5617.class_5618 context, CallbackInfo callback) {
        // The cast through Object is needed because the mixin class is not a subtype of the target
        // at compile time.
        AttackTitanRenderer renderer = (AttackTitanRenderer) (Object) this;
        renderer.addRenderLayer(new AttackHardeningLayer((GeoRenderer) renderer));
    }

    /**
     * Only the value returned by this isTransitioning call is changed; the call itself still runs.
     */
    @ModifyExpressionValue(
            method = "actuallyRender(Lnet/minecraft/class_4587;Ldaot/AttackTitanEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/class_1921;Lnet/minecraft/class_4597;Lnet/minecraft/class_4588;ZFIII)V",
            at = @At(value = "INVOKE",
                    target = "Ldaot/AttackTitanRenderer;isTransitioning(Ldaot/AttackTitanEntity;F)Z"),
            require = 1)
    private boolean calnonor$limbFadeOnly(
            boolean transitioning, class_4587 poseStack, AttackTitanEntity titan,
            BakedGeoModel model, class_1921 type, class_4597 buffers,
            class_4588 buffer, boolean dismounted, float seek, int light, int overlay, int color) {
        // transitioning true with nativeModel false stays true; any case where nativeModel is
        // true, or where transitioning is false, yields false.
        return transitioning
                && !AttackHardeningAppearance.nativeModel(
                ((AttackTitanRenderer) (Object) this).getGeoModel(), titan);
    }
}
