/*
 * Lets MetalStandardSync265.align edit the arguments of each HitboxPositionPayload that
 * WarhammerTitanRenderer.syncHitboxBones builds. Those are an int and six doubles. align also
 * receives the entity, the renderer and the partial tick.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import calnonor.aot.hitbox.MetalStandardSync265;

@Mixin(targets = "daot.WarhammerTitanRenderer", remap = false)
public abstract class WarhammerMetalNapeRenderer254Mixin {
    /**
     * After Args, the handler takes the target method's own parameters; require = 0 keeps loading
     * from failing if no such call is found.
     */
    @ModifyArgs(method = "syncHitboxBones", at = @At(value = "INVOKE", target = "Ldaot/network/HitboxPositionPayload;<init>(IDDDDDD)V"), require = 0)
    private void calnonor$sendRealMetalNape(Args args, WarhammerTitanEntity entity, float partialTicks) {
        MetalStandardSync265.align(args, entity, (WarhammerTitanRenderer)(Object) this, partialTicks);
    }
}
