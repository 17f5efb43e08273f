/*
 * Gives beast titans that CosmicProgress.clientIsCosmic accepts a fixed cosmic texture. The
 * exception is when CosmicSupernovaHeldModel.active holds for that entity: then the original
 * texture lookup runs.
 */
package calnonor.aot.client.mixin;

import daot.BeastTitanEntity;
import daot.BeastTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicSupernovaHeldModel;
import calnonor.aot.cosmic.CosmicProgress;

@Environment(EnvType.CLIENT)
@Mixin(value = BeastTitanModel.class, remap = false)
public abstract class CalnoNorCosmicBeastTitanModelMixin {
    @Unique
    private static final class_2960 CALNONOR_COSMIC_BEAST_TEXTURE =
            class_2960.method_60655(
                    "re-legal-aot",
                    "textures/entity/cosmic/beast/beasttitan.png"
            );

    /**
     * Setting the value at HEAD cancels the call, so the original texture code never runs for a
     * cosmic titan. With require = 0, loading goes on if the target is absent.
     */
    @Inject(
        method = "getTextureResource(Ldaot/BeastTitanEntity;)Lnet/minecraft/class_2960;",
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private void calnonor$cosmicTexture(
            BeastTitanEntity entity,
            CallbackInfoReturnable<class_2960> cir
    ) {
        // If the titan is not cosmic, or the held model is active, the hook returns without a
        // value and the original lookup decides.
        if (!CosmicProgress.clientIsCosmic(entity)
                || CosmicSupernovaHeldModel.active(entity)) return;

        cir.setReturnValue(CALNONOR_COSMIC_BEAST_TEXTURE);
    }
}
