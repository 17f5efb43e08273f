/*
 * Keeps, on each rock projectile, the entity id of the Colossal body that threw it and sets the
 * rock's gravity. During the rock's update, the list of entities it could hit is filtered so that
 * body is removed.
 */
package calnonor.aot.mixin;

import daot.RockProjectileEntity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.skill.CalnoNorBeastColossalPowers;
import calnonor.aot.skill.CalnoNorBeastColossalRockAccess;

/**
 * Marks a rock thrown for the Beast–Colossal hybrid: it flies with the given gravity and passes
 * through the Colossal body that threw it.
 */
@Mixin(value = RockProjectileEntity.class, remap = false)
public abstract class CalnoNorBeastColossalRockMixin implements CalnoNorBeastColossalRockAccess {
    /**
     * Stays -1 for rocks never passed to setColossalThrow.
     */
    @Unique private int calnonor$colossalBodyId = -1;

    @Override
    public void calnonor$setColossalThrow(int bodyId, double gravity) {
        this.calnonor$colossalBodyId = bodyId;
        ((RockProjectileEntity) (Object) this).setCustomGravity(gravity);
    }

    /**
     * Replaces the entity-in-area lookup inside method_5773 with the filtered list; require = 0
     * means a missing call site does not fail loading.
     */
    @Redirect(method = "method_5773", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1937;method_8335(Lnet/minecraft/class_1297;Lnet/minecraft/class_238;)Ljava/util/List;"),
            require = 0)
    private List<class_1297> calnonor$passOwnBody(class_1937 level, class_1297 self, class_238 area) {
        return CalnoNorBeastColossalPowers.withoutBody(level.method_8335(self, area), this.calnonor$colossalBodyId);
    }
}
