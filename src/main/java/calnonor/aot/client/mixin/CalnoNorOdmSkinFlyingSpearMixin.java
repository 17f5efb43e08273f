/*
 * Rewrites the texture passed to method_23578 inside FlyingThunderSpearTracker.render, so spears
 * tracked in flight use the skin OdmSkinRendering picks for the local player, with the original
 * texture as the fallback.
 */
package calnonor.aot.client.mixin;

import daot.FlyingThunderSpearTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.client.odm.OdmSkinRendering;

/** Replicates the local player's skin selection for spears predicted in flight. */
@Environment(EnvType.CLIENT)
@Mixin(value = FlyingThunderSpearTracker.class, remap = false)
public abstract class CalnoNorOdmSkinFlyingSpearMixin {

    @ModifyArg(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1921;method_23578(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1921;"))
    private static class_2960 calnonor$predictedSpear(class_2960 fallback) {
        // The owner passed is always the client's own player field, whichever spear is being
        // drawn, and field_1724 is passed even when it is null.
        return OdmSkinRendering.ownerTexture(class_310.method_1551().field_1724, fallback);
    }
}
