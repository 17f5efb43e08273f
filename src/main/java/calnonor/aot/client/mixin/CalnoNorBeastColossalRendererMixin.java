/*
 * On the client, changes which bone the Colossal Titan renderer reads while syncing hitbox bones:
 * for a body that CalnoNorBeastColossalPowers reports as hybrid, the right hand's hitbox follows
 * the grab_hitbox bone, and other lookups are unchanged.
 */
package calnonor.aot.client.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;

import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.cache.object.GeoBone;

@Environment(EnvType.CLIENT)
@Mixin(ColossalTitanRenderer.class)
public abstract class CalnoNorBeastColossalRendererMixin {

    /**
     * The handler receives the getBone call's receiver and argument, then syncHitboxBones' own
     * parameters, so the body being synced can be tested.
     */
    @Redirect(
            method = "syncHitboxBones",
            at = @At(
                    value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/animation/AnimationProcessor;getBone(Ljava/lang/String;)Lsoftware/bernie/geckolib/cache/object/GeoBone;",
                    remap = false
            )
    )
    private GeoBone calnonor$colossalHandBone(
            AnimationProcessor<?> processor,
            String name,
            ColossalTitanEntity body,
            float delta
    ) {
        // Only the exact name right_hand is swapped: "right_hand" on a hybrid becomes
        // "grab_hitbox", while "left_hand", or any name on a non-hybrid body, passes through.
        String syncedBone = "right_hand".equals(name)
                && CalnoNorBeastColossalPowers.isHybrid(body)
                        ? "grab_hitbox"
                        : name;
        return processor.getBone(syncedBone);
    }
}
