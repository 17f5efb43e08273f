/*
 * Chooses warhammer spike textures in priority order. CosmicSpikeTextures271 is asked first. Next
 * come two spike-field textures picked by tilt. Otherwise the original getTextureResource result
 * is used.
 */
package calnonor.aot.client.mixin;

import daot.WarhammerSpikeEntity;
import daot.WarhammerSpikeGeoModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.CosmicSpikeTextures271;

@Environment(EnvType.CLIENT)
@Mixin(WarhammerSpikeGeoModel.class)
public abstract class CalnoNorCosmicWarhammerSpikeModelMixin {
    @Inject(method = "getTextureResource(Ldaot/WarhammerSpikeEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"),
            cancellable = true, require = 0)
    private void calnonor$cosmicImpactSpike(WarhammerSpikeEntity spike,
                                           CallbackInfoReturnable<class_2960> cir) {
        // A non-null texture here wins outright. The following return keeps the tilt checks from
        // overriding it.
        class_2960 cosmic = CosmicSpikeTextures271.texture(spike);
        if (cosmic != null) {
            cir.setReturnValue(cosmic);
            return;
        }
        // Spike fields spawned with these tilt values get their own textures
        if (spike.isSpikeField() && Math.abs(spike.getTiltX() - 0.2222F) < 0.005F) {
            // Tilt is matched within a tolerance of 0.005, not compared exactly. For example, a
            // getTiltX of 0.224 is 0.0018 away from 0.2222 and matches, while 0.23 does not.
            cir.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/osseous_spike.png"));
            return;
        }
        // The two windows, about 0.217 to 0.227 and 0.112 to 0.122, do not overlap, so a spike
        // matches at most one. Spikes that are not spike fields fall through to the original
        // texture.
        if (spike.isSpikeField() && Math.abs(spike.getTiltX() - 0.117F) < 0.005F) {
            cir.setReturnValue(class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/warhammer/warhammer_spike.png"));
        }
    }
}
